package com.valtavik.vpnClient;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class PrivacyPolicySpan
        extends ClickableSpan {
    final PrivacyDialogFragment fragment;

    PrivacyPolicySpan(PrivacyDialogFragment fragment0) {
        this.fragment = fragment0;
    }

    @Override
    public void onClick(View paramView) {
        Intent localIntent = new Intent(this.fragment.requireActivity(), ResourceActivity.class);
        localIntent.putExtra("address", "http://www.frostline.example/about_frostline/PrivacyPolicyApp.html");
        this.fragment.startActivity(localIntent);
    }

    @Override
    public void updateDrawState(TextPaint paramTextPaint) {
        Context localContext = this.fragment.requireActivity();
        paramTextPaint.setColor(localContext.getColor(R.color.colorPrimary1));
        paramTextPaint.setUnderlineText(false);
    }
}
