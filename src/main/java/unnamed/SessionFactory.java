package unnamed;

public final class SessionFactory implements fo0 {
    @Override
    public final ho0 a(ay image, xx target) {
        return new q60(image, target);
    }

    /**
     * Every instance equals every other, so the hash comes from the class alone.
     */
    @Override
    public final boolean equals(Object other) {
        return other instanceof SessionFactory;
    }

    @Override
    public final int hashCode() {
        return SessionFactory.class.hashCode();
    }
}
