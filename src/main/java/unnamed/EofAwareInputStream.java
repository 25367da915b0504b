/*
 * Wraps an input stream and passes every call through, while available() reports a large fixed
 * count until a read hits end of stream, after which it reports 0.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class EofAwareInputStream extends InputStream {
  public final InputStream delegate;
  public int remaining;

  public EofAwareInputStream(InputStream delegate) {
    this.delegate = delegate;
    // This is the count available() reports until end of stream. Reads and skips never decrease
    // it.
    remaining = 1 << 30;
  }

  @Override
  public final int available() {
    return remaining;
  }

  @Override
  public final void close() throws IOException {
    delegate.close();
  }

  @Override
  public final int read() throws IOException {
    int result = delegate.read();
    if (result == -1) {
      // It only drops to 0 once the delegate signals the end with -1.
      remaining = 0;
    }
    return result;
  }

  @Override
  public final long skip(long n) throws IOException {
    // Skipping never reaches end of stream here, so remaining is left unchanged.
    return delegate.skip(n);
  }

  @Override
  public final int read(byte[] b) throws IOException {
    int result = delegate.read(b);
    if (result == -1) {
      remaining = 0;
    }
    return result;
  }

  @Override
  public final int read(byte[] b, int off, int len) throws IOException {
    int result = delegate.read(b, off, len);
    if (result == -1) {
      remaining = 0;
    }
    return result;
  }
}
