/*
 * Holds one RecyclerView row view, exposing it and a shortcut that finds child views inside that
 * row only.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    private View itemView;

    public ItemViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }
}
