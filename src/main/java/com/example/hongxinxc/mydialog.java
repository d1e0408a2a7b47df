/*
 * A dialog whose content is a caller-supplied layout. The first constructor also sets the window
 * size, and settext writes into the layout's dialogtext view when there is text and that view
 * exists.
 */
package com.example.hongxinxc;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.hongxinxcyhkst.R;

/**
 * 加载中对话框：内容是传入的布局，文字显示在其中的 dialogtext 上
 */
public class mydialog extends Dialog {

	private View layout;

	public mydialog(Context context, int width, int height, View layout, int style, String text) {
		super(context, style);
		this.layout = layout;
		setContentView(layout);
		// The size is applied through the window attributes after setContentView, in pixels as
		// passed.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = width;
		params.height = height;
		getWindow().setAttributes(params);
		settext(text);
	}

	public mydialog(Context context, View layout, int style, String text) {
		super(context, style);
		this.layout = layout;
		setContentView(layout);
		settext(text);
	}

	public void settext(String text) {
		TextView textView = (TextView) layout.findViewById(R.id.dialogtext);
		// Null text, or a layout without dialogtext, leaves the layout's text unchanged.
		if (text != null && textView != null) {
			textView.setText(text);
		}
	}
}
