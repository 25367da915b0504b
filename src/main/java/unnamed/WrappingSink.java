/*
 * Carries sink calls to one of two targets chosen by kind. In timed mode (kind 0) each write,
 * flush and close goes to another WrappingSink held in inner. Each call is bracketed by enter and
 * exit on the ThreadQueueHolder in target, so an elapsed deadline becomes newTimeoutException. In
 * stream mode (any other kind), bytes are copied from buffer segments straight into an
 * OutputStream, and the inner Timeout is checked before each copy. Because the timed inner sink is
 * itself a WrappingSink, a timed sink can wrap a stream sink. All throwables leave through
 * sneakyThrow, so none of the Sink methods declares a checked exception.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

import okhttp3.internal.Util;
import okio.Buffer;
import okio.Segment;
import okio.SegmentPool;
import okio.Sink;
import okio.Timeout;

public final class WrappingSink implements Sink {
    /**
     * 0 selects timed mode and any other value selects stream mode. In timed mode target is a
     * ThreadQueueHolder and inner a WrappingSink; in stream mode target is an OutputStream and
     * inner a Timeout.
     */
    public final int kind;
    public final Object target;
    public final Object inner;

    public WrappingSink(Object target, int kind, Object inner) {
        this.kind = kind;
        this.target = target;
        this.inner = inner;
    }

    @Override
    public final Timeout timeout() {
        switch(this.kind) {
            case 0:
                // The ThreadQueueHolder is itself returned as the Timeout, so callers adjust the
                // same deadline that enter and exit use.
                return (ThreadQueueHolder)this.target;
            default:
                // This is the same Timeout that write polls with throwIfReached.
                return (Timeout)this.inner;
        }
    }

    @Override
    public final void close() {
        try {
            switch(this.kind) {
                case 0: {
                    ThreadQueueHolder asyncTimeout = (ThreadQueueHolder)this.target;
                    WrappingSink sink = (WrappingSink)this.inner;
                    // enter() opens the guarded call; every exit path below then calls exit(),
                    // whether it returns or throws.
                    asyncTimeout.enter();
                    try {
                        try {
                            // lets the IOException handler below compile
                            if (false) {
                                throw (IOException) null;
                            }
                            sink.close();
                        }
                        catch(IOException e) {
                            // An IOException goes through newTimeoutException(e) only when exit()
                            // reports true; otherwise it is rethrown unchanged.
                            throw asyncTimeout.exit() ? asyncTimeout.newTimeoutException(e) : e;
                        }
                    }
                    catch(Throwable e) {
                        asyncTimeout.exit();
                        throw e;
                    }

                    // Even a call that completes normally fails with newTimeoutException(null) when
                    // exit() reports true.
                    if(asyncTimeout.exit()) {
                        throw asyncTimeout.newTimeoutException(null);
                    }
                    return;
                }
                default: {
                    ((OutputStream)this.target).close();
                    return;
                }
            }
        }
        catch(Throwable thrown) {
            // sneakyThrow always throws, so this throw is never reached; it only lets the compiler
            // see the method end.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void flush() {
        try {
            switch(this.kind) {
                case 0: {
                    ThreadQueueHolder asyncTimeout = (ThreadQueueHolder)this.target;
                    WrappingSink sink = (WrappingSink)this.inner;
                    asyncTimeout.enter();
                    try {
                        try {
                            // lets the IOException handler below compile
                            if (false) {
                                throw (IOException) null;
                            }
                            sink.flush();
                        }
                        catch(IOException e) {
                            throw asyncTimeout.exit() ? asyncTimeout.newTimeoutException(e) : e;
                        }
                    }
                    catch(Throwable e) {
                        asyncTimeout.exit();
                        throw e;
                    }

                    if(asyncTimeout.exit()) {
                        throw asyncTimeout.newTimeoutException(null);
                    }
                    return;
                }
                default: {
                    ((OutputStream)this.target).flush();
                    return;
                }
            }
        }
        catch(Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final String toString() {
        switch(this.kind) {
            case 0:
                // The label shows only the wrapped sink, not the timeout.
                return "AsyncTimeout.sink(" + ((WrappingSink)this.inner) + ")";
            default:
                return "sink(" + ((OutputStream)this.target) + ")";
        }
    }

    @Override
    public final void write(Buffer buffer, long byteCount) {
        try {
            switch(this.kind) {
                case 0: {
                    // Rejects a negative byteCount, or one larger than buffer.size(), before any
                    // bytes move.
                    Util.checkOffsetAndCount(buffer.size(), 0L, byteCount);
                    while(byteCount > 0L) {
                        Segment segment = buffer.head;
                        Objects.requireNonNull(segment);
                        long toWrite = 0L;
                        // gathers whole segments, up to 64 KiB, for one timed write
                        while(true) {
                            if(toWrite < 65536L) {
                                // The total stops growing once it reaches 65536, so one pass can
                                // go past that by part of a segment. Example: with full 8192-byte
                                // segments and byteCount 100000, the first pass writes 65536 and
                                // the second writes 34464.
                                toWrite += ((long)(segment.limit - segment.pos));
                                if(toWrite < byteCount) {
                                    segment = segment.next;
                                    Objects.requireNonNull(segment);
                                    continue;
                                }

                                // Once the gathered segments cover the rest, the amount is clamped
                                // to exactly byteCount, so no more is written than was asked.
                                toWrite = byteCount;
                            }

                            ThreadQueueHolder asyncTimeout = (ThreadQueueHolder)this.target;
                            WrappingSink sink = (WrappingSink)this.inner;
                            asyncTimeout.enter();
                            try {
                                try {
                                    // lets the IOException handler below compile
                                    if (false) {
                                        throw (IOException) null;
                                    }
                                    // The inner sink consumes these bytes from buffer itself; this
                                    // loop never moves segment positions.
                                    sink.write(buffer, toWrite);
                                }
                                catch(IOException e) {
                                    throw asyncTimeout.exit() ? asyncTimeout.newTimeoutException(e) : e;
                                }
                            }
                            catch(Throwable e) {
                                asyncTimeout.exit();
                                throw e;
                            }

                            if(asyncTimeout.exit()) {
                                throw asyncTimeout.newTimeoutException(null);
                            }

                            // One write per pass; the next pass starts again from buffer.head.
                            byteCount -= toWrite;
                            break;
                        }
                    }

                    return;
                }
                default: {
                    // Same range check as in timed mode.
                    Util.checkOffsetAndCount(buffer.size(), 0L, byteCount);
                    while(byteCount > 0L) {
                        ((Timeout)this.inner).throwIfReached();
                        Segment head = buffer.head;
                        Objects.requireNonNull(head);
                        // At most one segment is copied per pass. Example: a head holding bytes
                        // 100 to 8192 with byteCount 5000 copies 5000, leaves pos at 5100 and
                        // keeps the segment in place.
                        int toCopy = ((int)Math.min(byteCount, ((long)(head.limit - head.pos))));
                        ((OutputStream)this.target).write(head.data, head.pos, toCopy);
                        int pos = head.pos + toCopy;
                        head.pos = pos;
                        byteCount -= ((long)toCopy);
                        // buffer's size must drop by the same amount as the segment positions advance.
                        buffer.setSize$okio(buffer.size() - toCopy);
                        // A segment that is only partly written stays as head; a drained one is
                        // unlinked and passed to SegmentPool.recycle.
                        if(pos != head.limit) {
                            continue;
                        }

                        // pop unlinks the drained head and returns its successor, which becomes
                        // the new head.
                        buffer.head = head.pop();
                        SegmentPool.recycle(head);
                    }

                    return;
                }
            }
        }
        catch(Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable escapes unchanged whatever its type.
        throw (T) thrown;
    }
}
