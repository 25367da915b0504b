package unnamed;

import android.view.View;

/** A button's action: kind 2 asks for a call-back; kind 0 does nothing until its row is bound. */
public final class ClickAction implements View.OnClickListener {
    public final int kind;

    public ClickAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 2) {
            JsonUtils.handleCallback(view.getContext(), null, 6);
        }
    }
}
