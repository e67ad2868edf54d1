/*
 * Click listener that does nothing; the InfoActivity passed to it is not stored.
 */
package com.valtavik.vpnClient;

import android.view.View;

class EmptyClickListener implements View.OnClickListener{
	EmptyClickListener(InfoActivity activity) {
		super();
	}

	@Override
	public void onClick(View v) {
	}
}
