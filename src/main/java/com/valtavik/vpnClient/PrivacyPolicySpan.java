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
        Intent localIntent = new Intent(this.fragment.requireActivityContext(), ResourceActivity.class);
        localIntent.putExtra("address", "http://www.frostline.example/about_frostline/PrivacyPolicyApp.html");
        this.fragment.launch(localIntent);
    }

    @Override
    public void updateDrawState(TextPaint paramTextPaint) {
        Context localContext = this.fragment.requireActivityContext();
        int compatValue = androidx.core.content.a_2.b;
        paramTextPaint.setColor(localContext.getColor(R.color.colorPrimary1));
        paramTextPaint.setUnderlineText(false);
    }
}
