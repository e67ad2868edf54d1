/*
 * Keeps the help text's character counter in step with the vpnhelp field. On every change it looks
 * up both views and shows the field's current length over 500.
 */
package com.valtavik.vpnClient;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

class HelpCounterWatcher
        implements TextWatcher {
    final HelpActivity activity;

    HelpCounterWatcher(HelpActivity activity) {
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
        // The length is read from the EditText, not from the callback arguments, so 12 typed
        // characters show "(12/500)". The 500 is only displayed; nothing here limits input.
        TextView tv = (TextView) this.activity.findViewById(R.id.vpnhelp_count);
        EditText vl = (EditText) this.activity.findViewById(R.id.vpnhelp);
        tv.setText(new StringBuilder().append("(").append(vl.getText().length()).append("/500)").toString());
    }
}
