package unnamed;

import java.util.regex.Pattern;

public final class mc0 extends yx {
    public final String b;
    public final long c;
    public final ub0 d;

    @Override
    public final long a() {
        return this.c;
    }

    @Override
    public final s30 c() {
        // Both a missing and a malformed content type give null; the IllegalArgumentException from
        // parsing never reaches the caller.
        String contentType = this.b;
        if (contentType != null) {
            Pattern pattern = s30.c;
            try {
                return oa.x(contentType);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public final cb q() {
        return this.d;
    }

    public mc0(String contentType, long contentLength, ub0 source) {
        this.b = contentType;
        this.c = contentLength;
        this.d = source;
    }
}
