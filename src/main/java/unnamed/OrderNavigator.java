package unnamed;

import android.content.Context;
import android.content.Intent;

import ru.fenmefen.app.OrderActivity;

/** Opens an order's screen; payUrl, when given, opens its payment page on top. */
public final class OrderNavigator {
    private OrderNavigator() {
    }

    public static void open(Context context, String number, String token, String payUrl, boolean created) {
        context.startActivity(new Intent(context, OrderActivity.class).putExtra("number", number)
                .putExtra("token", token).putExtra("pay", payUrl).putExtra("created", created));
    }
}
