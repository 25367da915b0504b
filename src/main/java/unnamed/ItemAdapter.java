package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * RecyclerView adapter over a plain list: viewType gives an item's view type, factory builds the
 * view for a type and binder fills it with the item and its position. The mask marks defaulted
 * arguments: bit 1 no starting items, bit 2 every item of type 0.
 */
public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List items;
    public final Function1 viewType;
    public final PairFunction factory;
    public final ViewBinder binder;

    public ItemAdapter(List items, Function1 viewType, PairFunction factory, ViewBinder binder, int mask) {
        this.items = (mask & 1) != 0 || items == null ? new ArrayList() : items;
        this.viewType = (mask & 2) != 0 ? null : viewType;
        this.factory = factory;
        this.binder = binder;
    }

    public void submit(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void submitItems(List items) {
        submit(items);
    }

    public void setItems(List items) {
        submit(items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType == null ? 0 : ((Number) viewType.invoke(items.get(position))).intValue();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new RecyclerView.ViewHolder((View) factory.create(parent, type)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        binder.bind(holder.itemView, items.get(position), position);
    }
}
