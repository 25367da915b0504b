package unnamed;

import java.util.Collections;
import java.util.Map;

/** The field errors of a request that never reached the server: none. */
public final class ErrorCodes {
    public static final Map<String, String> NETWORK = Collections.emptyMap();

    private ErrorCodes() {
    }
}
