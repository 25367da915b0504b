/*
 * Equality and hashing follow the array's contents, so two copies of the same pairs are equal.
 */
package unnamed;

import java.util.Arrays;

/** Header names and values, in pairs. */
public final class Transformations {
    public final String[] values;

    public Transformations(String[] values) {
        this.values = values;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only with the same length and the same strings in the same order.
        return o instanceof Transformations && Arrays.equals(values, ((Transformations) o).values);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }
}
