package unnamed;

import java.util.List;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;
import okio.Buffer;
import okio.BufferedSink;

/** A request body with URL-encoded parameters. */
public final class FormBody
    extends RequestBody {
  public static final MediaType CONTENT_TYPE;

  public final List encodedNames;
  public final List encodedValues;

  static {
    CONTENT_TYPE = HexUtil.toMediaType("application/x-www-form-urlencoded");
  }

  /**
   * Creates a new URL-encoded request body.
   *
   * @param encodedNames Names of parameters that are already URL-encoded.
   * @param encodedValues Values of parameters that are already URL-encoded.
   */
  public FormBody(List encodedNames, List encodedValues) {
    // Names and values are paired by index. The loop sizes by names, so values must be at least as
    // long.
    this.encodedNames = Util.toImmutableList(encodedNames);
    this.encodedValues = Util.toImmutableList(encodedValues);
  }

  @Override
  public final MediaType contentType() {
    return CONTENT_TYPE;
  }

  /** Writes the content of this request to {@code out}. */
  @Override
  public final void writeTo(BufferedSink out) {
    writeOrMeasure(out, false);
  }

  /**
   * Either write this request to {@code out} or measure its content length.
   *
   * @param countBytes If true, the returned length is that of the content. Otherwise this returns 0.
   */
  public final long writeOrMeasure(BufferedSink out, boolean countBytes) {
    Buffer buffer;
    if (countBytes) {
      // Measuring writes into a scratch buffer, so out is never touched and may be null, as
      // contentLength passes.
      buffer = new Buffer();
    } else {
      out.getClass();
      // Writes straight into the sink's buffer without flushing.
      buffer = out.getBuffer();
    }

    List encodedNames = this.encodedNames;
    int size = encodedNames.size();

    // Example: names [a, b] and values [1, 2] give "a=1&b=2", 7 bytes.
    for (int i = 0; i < size; i++) {
      if (i > 0) {
        buffer.writeByte('&');
      }
      buffer.writeUtf8((String) encodedNames.get(i));
      buffer.writeByte('=');
      buffer.writeUtf8((String) encodedValues.get(i));
    }

    if (countBytes) {
      long size2 = buffer.size();
      buffer.clear();
      return size2;
    } else {
      return 0;
    }
  }

  /** Returns the number of bytes that will be written to {@code out} in a call to {@link #writeTo}. */
  @Override
  public final long contentLength() {
    // The whole body is built just to count it, so this costs as much as a write.
    return writeOrMeasure(null, true);
  }
}
