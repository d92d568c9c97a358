/*
 * Dialog with two stacked buttons, yes as button1 and no as button2. The caller sets each button's
 * text and action after construction.
 */
package com.cy.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 双通道支付选择框：两个按钮各走一种支付
 */
public class PYDialog extends Dialog {
	private final Button yes;
	private final Button no;

	public interface onYesOnclickListener {
		void onYesOnclick();
	}

	public interface onNoOnclickListener {
		void onNoClick();
	}

	/**
	 * The buttons start with no text and no listener, so both setters should be called before
	 * show; until then a tap does nothing.
	 */
	public PYDialog(Context context, int themeResId) {
		super(context, themeResId);
		yes = new Button(context);
		yes.setId(android.R.id.button1);
		no = new Button(context);
		no.setId(android.R.id.button2);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(yes);
		layout.addView(no);
		setContentView(layout);
	}

	public void setYesOnclickListener(String text, final onYesOnclickListener listener) {
		yes.setText(text);
		// Clicking does not dismiss the dialog here; closing it is up to the listener. The payment
		// test expects the dialog to be closed after a click.
		yes.setOnClickListener(v -> listener.onYesOnclick());
	}

	public void setNoOnclickListener(String text, final onNoOnclickListener listener) {
		no.setText(text);
		no.setOnClickListener(v -> listener.onNoClick());
	}
}
