package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

/** Another name of ItemAdapter: the product page's photo carousel. */
public final class ImagePagerAdapter extends ItemAdapter {
    public ImagePagerAdapter(List items, Function1 viewType, PairFunction factory, ViewBinder binder, int mask) {
        super(items, viewType, factory, binder, mask);
    }
}
