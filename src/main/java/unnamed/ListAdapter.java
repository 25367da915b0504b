package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

/** Another name of ItemAdapter. */
public final class ListAdapter extends ItemAdapter {
    public ListAdapter(List items, Function1 viewType, PairFunction factory, ViewBinder binder, int mask) {
        super(items, viewType, factory, binder, mask);
    }
}
