package unnamed;

import okhttp3.MediaType;

public abstract class HexUtil {
    /** The value of a hex digit, either case: '7' is 7, 'b' and 'B' are 11. */
    public static int hexDigitValue(char c) {
        int value = Character.digit(c, 16);
        if (value < 0) {
            throw new IllegalArgumentException("Unexpected hex digit: " + c);
        }
        return value;
    }

    public static MediaType toMediaType(String text) {
        return MediaType.get(text);
    }
}
