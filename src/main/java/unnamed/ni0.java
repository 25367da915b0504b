package unnamed;

import okio.Buffer;

/** Receives bytes: w(byteCount, buffer) moves byteCount bytes out of buffer; b() is its timeout. */
public interface ni0 {
    ln0 b();

    void close();

    void flush();

    void w(long byteCount, Buffer buffer);
}
