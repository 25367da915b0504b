/*
 * Caches Typeface objects by weight in a static SparseArray, so each weight's face is created
 * once; typeface simply forwards to get.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

/** The system sans-serif face at a weight (100-900), made once per weight. */
public final class FontCache {
    private static final SparseArray<Typeface> FACES = new SparseArray<>();

    private FontCache() {
    }

    /**
     * Synchronized because SparseArray is not thread-safe. A weight's face is made on its first
     * request and reused after that.
     */
    public static synchronized Typeface get(Context context, int weight) {
        Typeface face = FACES.get(weight);
        if (face == null) {
            face = Typeface.create(Typeface.DEFAULT, weight, false);
            FACES.put(weight, face);
        }
        return face;
    }

    public static Typeface typeface(Context context, int weight) {
        return get(context, weight);
    }
}
