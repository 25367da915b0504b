package unnamed;

import java.io.IOException;

/** A timeout that can be checked. */
public interface ln0 {
    /** Throws when the timeout or deadline has been reached. */
    void f() throws IOException;
}
