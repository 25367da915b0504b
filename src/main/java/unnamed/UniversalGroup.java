package unnamed;

import java.util.List;

/** The universal parts row at the end of a body's parts list. */
public final class UniversalGroup {
    public final List items;

    public UniversalGroup(List items) {
        this.items = items;
    }
}
