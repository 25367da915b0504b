/*
 * Equality and hashing follow the map's contents rather than identity.
 */
package unnamed;

import java.util.Map;

/** Tags of a request, by type. */
public final class Transformer {
    public final Map<String, Object> entries;

    public Transformer(Map<String, Object> entries) {
        this.entries = entries;
    }

    @Override
    public boolean equals(Object o) {
        // Map equality ignores insertion order and compares keys with their values.
        return o instanceof Transformer && entries.equals(((Transformer) o).entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }
}
