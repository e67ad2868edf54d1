/*
 * Privacy consent dialog that cannot be dismissed by tapping outside: it shows a fixed notice
 * whose policy title is a clickable span and wires the agree and decline buttons to
 * ConfirmClickListener and CancelClickListener. A Dismissible can be stored through setListener.
 */
package com.valtavik.vpnClient;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class PrivacyDialogFragment extends DialogFragment {

	Dismissible listener;
	
	public PrivacyDialogFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Frameless style; onStart also clears the window background so only the inflated layout
		// shows.
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_AppCompat_Light_Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.privacy_dialog,null);
	}

	@Override
	public void onStart() {
		super.onStart();
		Window window = requireDialog().getWindow();
		if (window != null) {
			// A ColorDrawable created with no color is transparent.
			window.setBackgroundDrawable(new ColorDrawable());
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The user must choose one of the two buttons to leave the dialog.
		requireDialog().setCanceledOnTouchOutside(false);
		String info = "请您务必审慎阅读、充分理解此内容中的 “隐私政策”各条款，我们需要收集您的设备信息、操作日志等信息。 您可阅读" + "《示例隐私政策》" + "了解详细信息。如果您同意， 请点击“同意”开始接受我们的服务。";
		SpannableStringBuilder builder = new SpannableStringBuilder(info);
		// The prefix before the title is 55 characters, so 55 to 63 covers exactly the eight
		// characters of 《示例隐私政策》; editing text before it shifts the link.
		builder.setSpan(new PrivacyPolicySpan(this),55, 63, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextView contentView = view.findViewById(R.id.dialog_content);
		contentView.setText(builder);
		// LinkMovementMethod is what lets the span receive clicks.
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
		view.findViewById(R.id.dialog_positive).setOnClickListener(new ConfirmClickListener(this));
		view.findViewById(R.id.dialog_negative).setOnClickListener(new CancelClickListener(this));
	}

	public void setListener(Dismissible listener) {
		this.listener = listener;
	}

}
