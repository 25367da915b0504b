package unnamed;

import android.content.Context;

import com.google.android.material.button.MaterialButton;

/** The screens' buttons (AppUtils.button/createPrimaryButton): Material's button. */
public class ActionBarButton extends MaterialButton {
    public ActionBarButton(Context context) {
        super(context);
    }
}
