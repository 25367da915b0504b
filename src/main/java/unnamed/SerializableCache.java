package unnamed;

import java.io.Serializable;

/**
 * Only adds Serializable to BaseCache; it has no members of its own.
 */
public final class SerializableCache extends BaseCache implements Serializable {}
