package unnamed;

/** Handles a back press. */
public interface BackPressListener {
    void onBackPressed();
}
