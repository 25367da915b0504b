package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** A cipher suite by its Java name; d holds every suite looked up, by name. */
public final class hf {
    public static final Map<String, hf> d = new LinkedHashMap<>();

    public final String javaName;

    public hf(String javaName) {
        this.javaName = javaName;
    }

    @Override
    public String toString() {
        return javaName;
    }
}
