package unnamed;

import java.io.Serializable;

/**
 * Only adds Serializable to qb0; it has no members of its own.
 */
public final class SerializableCache extends qb0 implements Serializable {}
