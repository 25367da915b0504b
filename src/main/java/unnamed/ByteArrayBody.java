/*
 * OkHttp request body that writes a stored byte array with a given media type.
 */
package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;

public final class ByteArrayBody extends RequestBody {
    public final MediaType mediaType;
    public final int byteCount;
    public final byte[] bytes;

    public ByteArrayBody(MediaType contentType, int contentLength, byte[] buffer) {
        this.mediaType = contentType;
        this.byteCount = contentLength;
        this.bytes = buffer;
    }

    @Override
    public final long contentLength() {
        // Reports byteCount, not bytes.length; writeTo sends exactly that many bytes, so it must
        // not exceed the array length.
        return (long)this.byteCount;
    }

    @Override
    public final MediaType contentType() {
        return this.mediaType;
    }

    @Override
    public final void writeTo(BufferedSink sink) throws IOException {
        Buffer bufferedSink = sink.getBuffer();
        if (sink.isOpen()) {
            bufferedSink.write(bytes, 0, byteCount);
            sink.emit();
        } else {
            // A closed sink is routed to Errors.illegalState with "closed" instead of being
            // written.
            Errors.illegalState("closed");
        }
    }
}
