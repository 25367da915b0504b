/*
 * Compiles the given regex once, in the constructor, and its toString returns the pattern's source
 * string; an invalid regex throws PatternSyntaxException at construction.
 */
package unnamed;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class SerializablePattern implements Serializable {
    public final Pattern pattern;

    public SerializablePattern(String str) {
        Pattern compiled = Pattern.compile(str);
        this.pattern = compiled;
    }

    @Override
    public final String toString() {
        Pattern pattern = this.pattern;

        String string = pattern.toString();

        return string;
    }
}
