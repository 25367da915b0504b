package unnamed;

/** Told when the app bar it watches changes. */
public interface AppBarCallback {
    void onUpdate();
}
