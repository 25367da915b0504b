package unnamed;

import androidx.activity.result.ActivityResultCallback;

/**
 * An activity result callback under its short name: b receives the result.
 */
public interface rk0 extends ActivityResultCallback<Object> {
    void b(Object result);

    @Override
    default void onActivityResult(Object result) {
        b(result);
    }
}
