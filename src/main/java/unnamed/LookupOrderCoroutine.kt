package unnamed

import org.json.JSONObject

suspend fun lookupOrderCoroutine(
    phoneNumber: String,
    inputLayout: InputLayoutView,
    dialog: androidx.appcompat.app.AlertDialog,
    host: OrdersScreen
) {
    // Only ApiException is caught and shown on the input field; other failures propagate to the
    // caller. The lookup dialog holds that field, so it stays open until the order is found.
    try {
        val response = ApiClient.postObject(
            "orders/lookup",
            JSONObject().put("number", phoneNumber)
                .put("phone", inputLayout.editText?.text?.toString() ?: "")
        )
        dialog.dismiss()
        PrefsRepository.saveOrder(response)
        host.finishLoading()
        val context = host.activity
        val number = response.getString("number")
        OrderNavigator.open(context, number, response.getString("token"), null, false)
    } catch (e: ApiException) {
        inputLayout.setError(e.message)
    }
}
