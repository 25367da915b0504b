package unnamed;

import android.view.View;

/** A tab of the main screen: its view, its toolbar title, and what it does when it is shown. */
public interface Tab {
    View getView();

    String getTitle();

    void onShow();
}
