package unnamed;

import android.content.Context;
import android.content.Intent;

import ru.fenmefen.app.ProductsActivity;

/** Result and equality checks of the Kotlin runtime, and the search launch. */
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

    public static void throwUninitialized(String name) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(name);
    }

    public static void fail(String name) {
        throwUninitialized(name);
    }

    public static boolean areEqual(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }

    public static boolean isEqual(Object first, Object second) {
        return areEqual(first, second);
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
