/*
 * Clickable span inside the privacy dialog. A tap opens ResourceActivity on the fixed privacy
 * policy page, and the span is drawn in the app's primary colour without an underline.
 */
package com.valtavik.vpnClient;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class PrivacyPolicySpan
        extends ClickableSpan {
    final PrivacyDialogFragment fragment;

    PrivacyPolicySpan(PrivacyDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(this.fragment.requireActivity(), ResourceActivity.class);
        intent.putExtra("address", "http://www.frostline.example/about_frostline/PrivacyPolicyApp.html");
        this.fragment.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // requireActivity throws IllegalStateException if the fragment is not attached, so the
        // span works only while the dialog's fragment is attached.
        Context context = this.fragment.requireActivity();
        textPaint.setColor(context.getColor(R.color.colorPrimary1));
        textPaint.setUnderlineText(false);
    }
}
