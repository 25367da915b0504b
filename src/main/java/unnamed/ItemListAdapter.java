package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

/** Another name of ItemAdapter. */
public final class ItemListAdapter extends ItemAdapter {
    public ItemListAdapter(List items, Function1 viewType, PairFunction factory, ViewBinder binder, int mask) {
        super(items, viewType, factory, binder, mask);
    }
}
