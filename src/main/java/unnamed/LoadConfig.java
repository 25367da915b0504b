/*
 * Wraps request parameters so that two configs compare and hash by the contents of their maps.
 */
package unnamed;

import java.util.Map;

/** Extra parameters of a request, by key. */
public final class LoadConfig {
    public final Map<String, Object> entries;

    public LoadConfig(Map<String, Object> entries) {
        this.entries = entries;
    }

    @Override
    public boolean equals(Object o) {
        // For example, two configs over different map instances with equal pairs are equal and
        // have the same hash.
        return o instanceof LoadConfig && entries.equals(((LoadConfig) o).entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }
}
