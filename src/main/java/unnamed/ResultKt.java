package unnamed;

import android.content.Context;
import android.content.Intent;

import ru.fenmefen.app.ProductsActivity;

/** The Kotlin runtime's result check, and the search launch. */
public final class ResultKt {
    private ResultKt() {
    }

    /** Throws the error that a failed coroutine result carries. */
    public static void throwOnFailure(Object result) {
        if (result instanceof Failure) {
            throw sneaky(((Failure) result).exception);
        }
        kotlin.ResultKt.throwOnFailure(result);
    }

    /** Opens the search results for query. */
    public static void openSearch(Context context, String query) {
        context.startActivity(new Intent(context, ProductsActivity.class).putExtra("q", query).putExtra("title", "Поиск"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneaky(Throwable error) throws T {
        throw (T) error;
    }
}
