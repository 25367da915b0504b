/*
 * Checks PrefsRepository's local rules without any screens. Lines with the same product and
 * variant add up, a quantity of 0 removes a line, and listeners hear each change. The server's
 * cart replaces the local one. A saved order is merged by number.
 */
package ru.fenmefen.app;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.PrefsRepository;
import unnamed.PrefsRepository;

/** The local store's cart and order rules. */
@RunWith(RobolectricTestRunner.class)
public class CartStoreTest extends AppTestBase {
    private static JSONObject item(int productId, Object variantId, int qty) throws Exception {
        // Every item costs 1 500. The variant may be an id or JSONObject.NULL.
        return new JSONObject().put("product_id", productId).put("variant_id", variantId).put("qty", qty).put("price", 1500.0);
    }

    @Test
    public void sameProductAndVariantAddUpAndZeroRemoves() throws Exception {
        List<Integer> told = new ArrayList<>();
        // The listener records the total item count after each change.
        Function0<Object> listener = () -> told.add(PrefsRepository.count());
        PrefsRepository.listeners.add(listener);
        PrefsRepository.track(item(1, 11, 1));
        PrefsRepository.track(item(1, 11, 2));
        PrefsRepository.track(item(1, 12, 1));
        PrefsRepository.track(item(2, JSONObject.NULL, 1));
        assertEquals(3, PrefsRepository.getJsonArray("cart").length());
        assertEquals(3, PrefsRepository.getJsonArray("cart").getJSONObject(0).getInt("qty"));

        PrefsRepository.setQuantity(1, 11, 0);
        PrefsRepository.setQuantity(2, null, 4);
        PrefsRepository.listeners.remove(listener);
        // Counts traced: 1, then 1 + 2 = 3, a new variant gives 4, product 2 gives 5. Removing the
        // qty-3 line leaves 2, and raising product 2 from 1 to 4 gives 5.
        assertEquals(List.of(1, 3, 4, 5, 2, 5), told);
        assertEquals(2, PrefsRepository.getJsonArray("cart").length());
    }

    @Test
    public void serverCartReplacesTheLocalOne() throws Exception {
        PrefsRepository.track(item(1, 11, 2));
        PrefsRepository.track(item(999, JSONObject.NULL, 1));
        // The payload keeps only product_id, variant_id and qty, drops price, and writes a missing
        // variant as null.
        assertEquals("[{\"product_id\":1,\"variant_id\":11,\"qty\":2},{\"product_id\":999,\"variant_id\":null,\"qty\":1}]",
                PrefsRepository.itemsPayload().toString());
        // setCart swaps both lines for the server's single line, so the count is 2 and the price
        // is 1 400.
        PrefsRepository.setCart(new JSONArray().put(item(1, 11, 2).put("price", 1400.0)));
        assertEquals(2, PrefsRepository.count());
        assertEquals(1400.0, PrefsRepository.getJsonArray("cart").getJSONObject(0).getDouble("price"), 0);
    }

    @Test
    public void savedOrderIsUpdatedByNumberKeepingItsToken() throws Exception {
        PrefsRepository.saveOrder(new JSONObject().put("number", "10001").put("token", "t1").put("status", "Принят"));
        PrefsRepository.saveOrder(new JSONObject().put("number", "10002").put("token", "t2"));
        // Saving 10001 again merges the new status while token t1 stays. The list keeps two
        // entries, with 10002 at index 0.
        PrefsRepository.saveOrder(new JSONObject().put("number", "10001").put("status", "Отправлен"));
        JSONArray orders = PrefsRepository.getJsonArray("orders");
        assertEquals(2, orders.length());
        assertEquals("10002", orders.getJSONObject(0).getString("number"));
        assertEquals("t1", orders.getJSONObject(1).getString("token"));
        assertEquals("Отправлен", orders.getJSONObject(1).getString("status"));
    }
}
