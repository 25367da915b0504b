package unnamed;

import androidx.activity.result.ActivityResultLauncher;

/** Starts the activity of a registered result contract (BaseActivity.registerForResult). */
public final class ResultLauncher {
    public final ActivityResultLauncher launcher;

    public ResultLauncher(ActivityResultLauncher launcher) {
        this.launcher = launcher;
    }

    public void launch(Object input) {
        launcher.launch(input);
    }
}
