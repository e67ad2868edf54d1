/*
 * Holds the image view and the third-page button found in one inflated splash_item page, for
 * GuideAdapter to bind by position.
 */
package com.valtavik.vpnClient;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

class GuidePageHolder extends RecyclerView.ViewHolder {

    ImageView image;
    Button thirdButton;

    public GuidePageHolder(SplashActivity activity, View view) {
        super(view);
        this.image = (ImageView) view.findViewById(R.id.img);
        this.thirdButton = (Button) view.findViewById(R.id.guide_item_thrid_btn);
    }
}
