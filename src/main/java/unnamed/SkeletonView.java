/*
 * A FrameLayout stacks three layers: a grid of placeholder blocks, a centered spinner and a
 * centered message column with a retry button. showLoading and showError switch which layers are
 * visible, while hide, showContent and setBackground make the whole overlay GONE. skeletonMode is
 * read only by showLoading. The constructor's own showLoading therefore runs with it false and
 * shows the spinner, so a caller wanting blocks must set the mode and then call showLoading again.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A screen's state overlay: loading (grey placeholder blocks in skeleton mode, else a spinner), a
 * message with an optional retry, or hidden once the content shows.
 */
public class SkeletonView extends FrameLayout {
    public boolean skeletonMode;
    public final LinearLayout skeleton;
    public final ProgressBar spinner;
    public final LinearLayout message;
    public final TextView messageText;
    public final TextView retryButton;

    public SkeletonView(Context context) {
        super(context);
        setBackgroundColor(0xFFF4F5F7);
        // Being clickable, the overlay takes the touches meant for the content under it.
        setClickable(true);
        // Converts dp to pixels: at density 2.0, pad is 24 px.
        float density = context.getResources().getDisplayMetrics().density;
        skeleton = new LinearLayout(context);
        skeleton.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (12 * density);
        skeleton.setPadding(pad, pad, pad, pad);
        // Four rows of two blocks give eight blocks in all, each 120 dp tall. A width of 0 with
        // weight 1 splits each row in half.
        for (int i = 0; i < 4; i++) {
            LinearLayout row = new LinearLayout(context);
            for (int j = 0; j < 2; j++) {
                View block = new View(context);
                GradientDrawable shape = new GradientDrawable();
                shape.setColor(0xFFE4E6EA);
                shape.setCornerRadius(12 * density);
                block.setBackground(shape);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (120 * density), 1f);
                // With pad 24, each block gets an 8 px margin, so neighbouring blocks sit 16 px
                // apart.
                lp.setMargins(pad / 3, pad / 3, pad / 3, pad / 3);
                row.addView(block, lp);
            }
            skeleton.addView(row);
        }
        addView(skeleton, new LayoutParams(-1, -1));
        spinner = new ProgressBar(context);
        addView(spinner, new LayoutParams(-2, -2, Gravity.CENTER));
        message = new LinearLayout(context);
        message.setOrientation(LinearLayout.VERTICAL);
        message.setGravity(Gravity.CENTER_HORIZONTAL);
        message.setPadding(pad * 2, pad, pad * 2, pad);
        messageText = new TextView(context);
        messageText.setTextSize(15f);
        messageText.setTextColor(0xFF5A6270);
        messageText.setGravity(Gravity.CENTER);
        message.addView(messageText);
        retryButton = new TextView(context);
        retryButton.setText("Повторить");
        retryButton.setTextSize(15f);
        // -1 is opaque white.
        retryButton.setTextColor(-1);
        retryButton.setGravity(Gravity.CENTER);
        retryButton.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable button = new GradientDrawable();
        button.setColor(0xFFE10600);
        button.setCornerRadius(10 * density);
        retryButton.setBackground(button);
        LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(-2, -2);
        blp.topMargin = pad;
        message.addView(retryButton, blp);
        addView(message, new LayoutParams(-1, -2, Gravity.CENTER));
        // skeletonMode is still false here, so the spinner shows.
        showLoading();
    }

    /**
     * Only stores the mode and changes no visibility until the next showLoading.
     */
    public void setSkeletonMode(boolean skeletonMode) {
        this.skeletonMode = skeletonMode;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /** Twin of hide, called once the brands have loaded. */
    public void setBackground() {
        hide();
    }

    public void showContent() {
        hide();
    }

    public void showLoading() {
        show();
        message.setVisibility(GONE);
        // Only one of the skeleton and the spinner is visible at a time.
        skeleton.setVisibility(skeletonMode ? VISIBLE : GONE);
        spinner.setVisibility(skeletonMode ? GONE : VISIBLE);
    }

    /** Shows the text; with a retry, its button shows the loading state and runs it. */
    public void showError(String text, Function0<Unit> retry) {
        show();
        skeleton.setVisibility(GONE);
        spinner.setVisibility(GONE);
        message.setVisibility(VISIBLE);
        messageText.setText(text);
        retryButton.setVisibility(retry == null ? GONE : VISIBLE);
        // Without a retry the old listener is cleared too. A click only invokes retry, so showing
        // the loading state is left to the retry itself.
        retryButton.setOnClickListener(retry == null ? null : v -> retry.invoke());
    }

    public void showMessage(String text, Function0<Unit> retry) {
        showError(text, retry);
    }
}
