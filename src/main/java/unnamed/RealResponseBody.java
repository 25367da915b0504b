/*
 * A ResponseBody over an already opened BufferedSource. The content type string and the length are
 * given at construction, and contentType parses the string again on each call.
 */
package unnamed;

import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;

public final class RealResponseBody extends ResponseBody {
    public final String b;
    public final long c;
    public final BufferedSource d;

    @Override
    public final long contentLength() {
        // Returned as the constructor got it, with no check against the source.
        return this.c;
    }

    @Override
    public final MediaType contentType() {
        // Both a missing and a malformed content type give null; the IllegalArgumentException from
        // parsing never reaches the caller.
        String contentType = this.b;
        if (contentType != null) {
            try {
                return MediaType.get(contentType);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public final BufferedSource source() {
        // The same source object on every call, so a second read sees only what the first read
        // left.
        return this.d;
    }

    public RealResponseBody(String contentType, long contentLength, BufferedSource source) {
        this.b = contentType;
        this.c = contentLength;
        this.d = source;
    }
}
