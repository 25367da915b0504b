/*
 * Reads ahead in an upstream buffered source without consuming its bytes. Each read copies from
 * the shared upstream buffer starting at an offset, position, and advances only that offset. The
 * head segment and its start are snapshotted, so a later read can detect that upstream was read in
 * between and refuse to continue.
 */
package unnamed;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.Segment;
import okio.Source;
import okio.Timeout;

public final class PeekingSource implements Source {
    public boolean closed;
    /**
     * Count of bytes already peeked, measured from the start of the upstream buffer.
     */
    public long position;

    public final BufferedSource upstream;

    public final Buffer buffer;

    public Segment segment;
    public int segmentPos;

    public PeekingSource(BufferedSource bufferedSource) {
        this.upstream = bufferedSource;
        this.buffer = bufferedSource.buffer();
        Segment head = this.buffer.head;
        this.segment = head;
        // An empty buffer has no head yet; -1 marks that the snapshot will be taken on the first
        // successful read.
        this.segmentPos = head != null ? head.pos : -1;
    }

    @Override // unnamed.Source
    public final void close() {
        // Only marks this peek closed; the upstream source is not closed here.
        this.closed = true;
    }

    @Override // unnamed.Source
    public final long read(Buffer buffer2, long j) throws IOException {
        Segment segment;
        long j2 = 0;
        if (j >= 0) {
            if (!(!this.closed)) {
                Errors.illegalState("closed");
                return 0;
            }
            Segment segment2 = this.segment;
            if (segment2 != null) {
                Segment segment3 = this.buffer.head;
                if (segment2 != segment3) {
                    Errors.illegalState("Peek source is invalid because upstream source was used");
                    return 0;
                } else if (this.segmentPos != segment3.pos) {
                    Errors.illegalState("Peek source is invalid because upstream source was used");
                    return 0;
                }
            }
            if (j == 0) {
                return 0;
            }
            // Asks upstream to buffer at least one byte past what was already peeked; false means
            // the stream has ended.
            long j3 = 1 + this.position;
            if (!this.upstream.request(j3)) {
                return -1L;
            }
            if (this.segment == null && (segment = this.buffer.head) != null) {
                this.segment = segment;
                this.segmentPos = segment.pos;
            }
            // Copies what is buffered beyond position, capped at j: with 10 bytes buffered,
            // position 4 and j 100, six bytes are copied and position becomes 10.
            j2 = Math.min(j, this.buffer.size() - this.position);
            this.buffer.copyTo(buffer2, this.position, j2);
            this.position += j2;
            return j2;
        }
        Errors.illegalArgument("byteCount < 0: " + j);
        return 0;
    }

    @Override // unnamed.Source
    public final Timeout timeout() {
        return upstream.timeout();
    }
}
