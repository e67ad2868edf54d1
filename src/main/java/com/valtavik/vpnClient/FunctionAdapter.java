/*
 * Binds each cell of FunctionActivity's function list. The label and icon come from the activity's
 * titles and imageIds arrays, indexed by position. A FunctionItemClickListener carrying that
 * position decides what opens on tap.
 */
package com.valtavik.vpnClient;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.ItemListAdapter;
import app.adapter.ItemViewHolder;

import java.util.List;
import java.util.Map;

class FunctionAdapter
        extends ItemListAdapter {
    final FunctionActivity activity;

    FunctionAdapter(FunctionActivity activity, Context context, List items, int layoutId) {
        super(context, items, layoutId);
        this.activity = activity;
    }

    @Override
    public void bindItem(ItemViewHolder holder, Object item, int position) {
        Map functionItemMap = (Map) item;
        TextView tvFunText = (TextView) holder.findViewById(R.id.funText);
        tvFunText.setText(this.activity.titles[position]);

        holder.getItemView().setOnClickListener(new FunctionItemClickListener(this, position));

        ImageView funImg = (ImageView) holder.findViewById(R.id.img);
        funImg.setVisibility(View.VISIBLE);
        funImg.setBackgroundResource(this.activity.imageIds[position]);
    }
}
