package unnamed;

/** Keeps images weakly once the strong cache drops them. */
public interface o3 {
    void f(t30 key, Object image, Object extras, int size);
}
