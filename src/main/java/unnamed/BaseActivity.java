package unnamed;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ru.fenmefen.app.R;

/**
 * A screen with a toolbar (its title from getScreenTitle(), a back arrow) over its content, and a
 * state view over the content: loading, a message with an optional retry, or the content itself.
 * The subclass gives its content under one of the names createContentView, createView or
 * getContentView.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private Toolbar screenToolbar;
    private SkeletonView screenState;
    private FrameLayout screenFrame;

    public abstract String getScreenTitle();

    public View createContentView() {
        return createView();
    }

    public View createView() {
        return getContentView();
    }

    public View getContentView() {
        return new FrameLayout(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = AppUtils.createVerticalLayout(this, 0);
        root.setBackgroundColor(0xFFF6F6F6);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setBackgroundColor(0xFF141414);
        toolbar.setTitleTextAppearance(this, R.style.TextAppearance_Porog_Toolbar_Title);
        toolbar.setSubtitleTextAppearance(this, R.style.TextAppearance_Porog_Toolbar_Subtitle);
        toolbar.setTitle(getScreenTitle());
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.getNavigationIcon().setTintList(ColorStateList.valueOf(0xFFFFFFFF));
        toolbar.setNavigationContentDescription("Назад");
        toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        screenToolbar = toolbar;
        AppUtils.addChildView(root, toolbar, 0, 0, 0, 0f, 30);
        FrameLayout frame = new FrameLayout(this);
        frame.addView(createContentView(), new FrameLayout.LayoutParams(-1, -1));
        SkeletonView state = new SkeletonView(this);
        state.hide();
        frame.addView(state, new FrameLayout.LayoutParams(-1, -1));
        screenState = state;
        screenFrame = frame;
        AppUtils.addChildView(root, frame, 0, 0, 0, 1f, 6);
        setContentView(root);
    }

    public Toolbar getToolbar() {
        return screenToolbar;
    }

    public Toolbar toolbar() {
        return getToolbar();
    }

    public SkeletonView getStateView() {
        return screenState;
    }

    public SkeletonView getStateLayout() {
        return getStateView();
    }

    public SkeletonView getLoadingView() {
        return getStateView();
    }

    public SkeletonView stateView() {
        return getStateView();
    }

    public SkeletonView statusView() {
        return getStateView();
    }

    public SkeletonView progress() {
        return getStateView();
    }

    public SkeletonView getProgress() {
        return getStateView();
    }

    public SkeletonView getProgressPresenter() {
        return getStateView();
    }

    /** The frame holding the content and the state view, where snackbars go. */
    public FrameLayout getRootView() {
        return screenFrame;
    }

    /** Registers callback for the results of contract; call it before the screen is created. */
    public ResultLauncher registerForResult(ActivityResultCallback callback, GetContentContract contract) {
        return new ResultLauncher(registerForActivityResult(contract.contract, callback));
    }
}
