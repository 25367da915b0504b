package unnamed;

public final class ByteArrayBody extends RequestPayload {
    public final MimeType mediaType;
    public final int byteCount;
    public final byte[] bytes;

    /**
     * contentLength reports byteCount, not bytes.length, and writeTo writes byteCount bytes, so
     * the two must agree.
     */
    public ByteArrayBody(MimeType contentType, int contentLength, byte[] buffer) {
        this.mediaType = contentType;
        this.byteCount = contentLength;
        this.bytes = buffer;
    }

    @Override
    public final long contentLength() {
        return (long)this.byteCount;
    }

    @Override
    public final MimeType contentType() {
        return this.mediaType;
    }

    @Override
    public final void writeTo(BufferedOutput sink) {
        SinkBuffer bufferedSink = sink.buffer;
        // Writing to a closed sink fails with "closed" instead of buffering.
        if (!sink.closed) {
            bufferedSink.write(byteCount, bytes);
            sink.emit();
        } else {
            Errors.illegalState("closed");
        }
    }
}
