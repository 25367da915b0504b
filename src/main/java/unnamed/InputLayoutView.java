package unnamed;

import android.content.Context;

import com.google.android.material.textfield.TextInputLayout;

/** The screens' text fields: Material's TextInputLayout. */
public class InputLayoutView extends TextInputLayout {
    public InputLayoutView(Context context) {
        super(context);
    }
}
