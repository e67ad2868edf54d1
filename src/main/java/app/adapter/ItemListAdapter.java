/*
 * Adapts a list to a RecyclerView where every element uses one layout resource, and leaves filling
 * each row to a subclass's bindItem. getItemViewType returns that layout id, which RecyclerView
 * passes back to onCreateViewHolder as viewType for inflation. onBindViewHolder then casts the
 * holder to ItemViewHolder and hands bindItem the list element at the position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter extends RecyclerView.Adapter {
    protected Context context;
    private ItemViewHolder holder;
    private List items = new ArrayList<>();
    private int layoutId;

    @Override
    public int getItemViewType(int position) {
        // All items share one layout; the lookup only validates the position
        items.get(position);
        return layoutId;
    }

    public ItemListAdapter(Context context, List items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public abstract void bindItem(ItemViewHolder holder, Object item, int position);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, items.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout parameters, but attachToRoot is false because RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        this.holder = new ItemViewHolder(view);
        return this.holder;
    }
}
