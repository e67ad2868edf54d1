/*
 * Supplies the three horizontal guide pages shown by SplashActivity. Each page is inflated from
 * splash_item and bound to one of three guide images. Only the third page gets a click listener on
 * its button, and that listener ends the guide.
 */
package com.valtavik.vpnClient;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

class GuideAdapter extends RecyclerView.Adapter {

    final SplashActivity activity;

    GuideAdapter(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // Fixed at three to match the three position branches in onBindViewHolder.
        return 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GuidePageHolder guideHolder = (GuidePageHolder) holder;

        if (position == 0) {
            guideHolder.image.setBackgroundResource(R.drawable.guide001);
        } else if (position == 1) {
            guideHolder.image.setBackgroundResource(R.drawable.guide002);
        } else if (position == 2) {
            guideHolder.image.setBackgroundResource(R.drawable.guide003);
            guideHolder.thirdButton.setOnClickListener(new GuideFinishListener(this));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GuidePageHolder(activity, LayoutInflater.from(this.activity).inflate(R.layout.splash_item, parent, false));
    }

}
