package unnamed;

import ru.fenmefen.app.R;

/** Attribute sets read in code, sorted by id as obtainStyledAttributes wants them. */
public final class StyleableAttrs {
    /** The bottom navigation's: android:minHeight, compatShadowEnabled, itemHorizontalTranslationEnabled. */
    public static final int[] bottomNavigationView = {
            android.R.attr.minHeight, R.attr.compatShadowEnabled, R.attr.itemHorizontalTranslationEnabled};

    private StyleableAttrs() {
    }
}
