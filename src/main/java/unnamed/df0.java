package unnamed;

/** A response with body h; l() gives a builder to change it. */
public final class df0 {
    public final Object h;

    public df0(Object body) {
        this.h = body;
    }

    public final Builder l() {
        Builder builder = new Builder();
        builder.g = h;
        return builder;
    }

    public static final class Builder {
        public Object g;

        public final df0 a() {
            return new df0(g);
        }
    }
}
