/*
 * Sets a spinner adapter's drop-down theme only when it differs from the current one;
 * ObjectsCompat.equals handles a null theme on either side.
 */
package unnamed;

import android.content.res.Resources;
import android.widget.ThemedSpinnerAdapter;

import androidx.core.util.ObjectsCompat;

public abstract class SpinnerThemeHelper {
    public static void syncDropDownTheme(ThemedSpinnerAdapter themedSpinnerAdapter, Resources.Theme theme) {
        if (!ObjectsCompat.equals(themedSpinnerAdapter.getDropDownViewTheme(), theme)) {
            themedSpinnerAdapter.setDropDownViewTheme(theme);
        }
    }
}
