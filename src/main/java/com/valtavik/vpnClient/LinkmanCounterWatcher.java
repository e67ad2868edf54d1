/*
 * Keeps the contact field's character counter in step with the vpnlinkman field. On every change
 * it looks up both views and shows the current length over 70.
 */
package com.valtavik.vpnClient;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

class LinkmanCounterWatcher
        implements TextWatcher {
    final HelpActivity activity;

    LinkmanCounterWatcher(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable paramEditable) {
    }

    @Override
    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2,
                                  int paramInt3) {
    }

    @Override
    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2,
                              int paramInt3) {
        // The length is read from the EditText, not from the callback arguments, so 8 typed
        // characters show "(8/70)". The 70 is only displayed; nothing here limits input.
        TextView tv = (TextView) this.activity.findViewById(R.id.vpnlinkman_count);
        EditText vl = (EditText) this.activity.findViewById(R.id.vpnlinkman);
        tv.setText(new StringBuilder().append("(").append(vl.getText().length()).append("/70)").toString());
    }
}
