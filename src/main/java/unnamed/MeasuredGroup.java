package unnamed;

import java.util.List;

/** The made-to-measure card of a body's parts list: the body's title and the parts made to measure. */
public final class MeasuredGroup {
    public final String title;
    public final List<String> values;

    public MeasuredGroup(String title, List<String> values) {
        this.title = title;
        this.values = values;
    }
}
