/*
 * Shows one floating button over an activity's content and removes it again. The single shared
 * instance holds the button, so showFloatBtn, isCreateFloat and destoryFloat all work on the same
 * view.
 */
package com.jaldara.sdk.floatwindow;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.jaldara.sdk.R;
import com.jaldara.sdk.view.YlWebviewActivity;

/**
 * 悬浮按钮: a small button over the game activity's content; a tap opens the user centre.
 */
public class FloatPresentImpl implements IFloatUI {

	private static FloatPresentImpl instance = new FloatPresentImpl();

	private Button floatBtn;

	public static FloatPresentImpl getInstance() {
		return instance;
	}

	public void showFloatBtn(final Activity activity) {
		// While a button exists, a second call does nothing, even from another activity;
		// destoryFloat has to run first.
		if (floatBtn != null) {
			return;
		}
		floatBtn = new Button(activity);
		floatBtn.setBackgroundResource(R.drawable.yl_float_btn);
		floatBtn.setText(R.string.yl_float_btn_text);
		floatBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click listener keeps the activity from the call that made the button, so the
				// user centre always opens from that screen.
				Intent intent = new Intent(activity, YlWebviewActivity.class);
				intent.putExtra("type", YlWebviewActivity.VIEW_TYPE_USER_CENTER);
				activity.startActivity(intent);
			}
		});
		// The size is 48 dp in pixels; at density 2.0 the button is 96 px square.
		int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
		// Placed at the start edge of the content frame and centred vertically.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL);
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(floatBtn, lp);
	}

	public boolean isCreateFloat() {
		return floatBtn != null;
	}

	@Override
	public void destoryFloat() {
		ViewGroup parent = (ViewGroup) floatBtn.getParent();
		if (parent != null) {
			parent.removeView(floatBtn);
		}
		// Clearing the field makes isCreateFloat false and lets showFloatBtn build a new button.
		floatBtn = null;
	}
}
