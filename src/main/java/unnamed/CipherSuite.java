package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** A cipher suite by its Java name; INSTANCES holds every suite looked up, by name. */
public final class CipherSuite {
    public static final Map<String, CipherSuite> INSTANCES = new LinkedHashMap<>();

    public final String javaName;

    public CipherSuite(String javaName) {
        this.javaName = javaName;
    }

    @Override
    public String toString() {
        return javaName;
    }
}
