/*
 * Builds a bottom-anchored dialog that shows a list of strings on a wheel picker with confirm and
 * cancel buttons, and reports the chosen index to a listener. Calls must come in order: the
 * constructor reads the display, builder() inflates the layout and creates the Dialog, then the
 * setters and setItem run, and show() last fills the wheel from the stored items. Confirm
 * dismisses the dialog and passes the wheel's current position, while cancel only dismisses.
 */
package com.quateren.meiyun.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quateren.meiyun.view.pickerview.ArrayWheelAdapter;
import com.quateren.meiyun.view.pickerview.WheelView;
import com.quateren.yuejing.R;

public class BottonSelectDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_content;
	private boolean showTitle = false;
	private TextView txt_save;
	private Display display;
	private WheelView wheelView;
	private TextView txt_cancel;
	private OnSheetItemClickListener listener;
	private String[] items;

	public BottonSelectDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The display width is read later by builder() so that the content spans the full screen
		// width.
		display = windowManager.getDefaultDisplay();
	}

	/**
	 * Must run before setTitle, setCancelable, setCanceledOnTouchOutside and show, since it
	 * assigns dialog, txt_save and wheelView, which they use.
	 */
	public BottonSelectDialog builder() {
		// 获取Dialog布局
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.toast_item_select, null);
		view.setMinimumWidth(display.getWidth());
		// 获取自定义Dialog布局中的控件
		lLayout_content = (LinearLayout) view
				.findViewById(R.id.lLayout_content);
		
		txt_save = (TextView) view.findViewById(R.id.tv_ok_btn);
		wheelView = (WheelView) view.findViewById(R.id.wv_wheelView);
		txt_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, and the value passed is the
				// wheel position, an index into the array given to setItem.
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(wheelView.getCurrentItem());
				}
			}
		});
		txt_cancel = (TextView) view.findViewById(R.id.tv_cancel_btn);
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		// Bottom-left gravity with zero x and y offsets pins the dialog to the screen's bottom
		// edge.
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		return this;
	}

	/**
	 * 设置标题
	 */
	public BottonSelectDialog setTitle(String title) {
		showTitle = true;
		// The title text goes into the confirm button, which is also made visible.
		txt_save.setVisibility(View.VISIBLE);
		txt_save.setText(title);
		return this;
	}

	public BottonSelectDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public BottonSelectDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * 设置选项
	 */
	public BottonSelectDialog setItem(String[] strings,
			OnSheetItemClickListener listener) {
		items = strings;
		this.listener = listener;
		return this;
	}

	/**
	 * Requires setItem to have been called, because items.length is read. Up to five items show
	 * three rows; more show five rows and start at the middle, so 7 items start at index 3.
	 */
	private void addItemWheels() {
		// 设置内容
		wheelView.setViewAdapter(new ArrayWheelAdapter<String>(context, items));
		if (items.length <= 5) {
			wheelView.setVisibleItems(3);
		} else {
			wheelView.setCurrentItem(items.length / 2);
			wheelView.setVisibleItems(5);
		}
	}

	public void show() {
		// The wheel adapter is rebuilt from items on each show, so a setItem call made before show
		// takes effect.
		addItemWheels();
		dialog.show();
	}

	public class SheetItem {
		String name;
		SheetItemColor color;
		OnSheetItemClickListener itemClickListener;

		public SheetItem(String name, SheetItemColor color,
				OnSheetItemClickListener itemClickListener) {
			this.name = name;
			this.color = color;
			this.itemClickListener = itemClickListener;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	public enum SheetItemColor {
		Black("#000000"), Red("#ff5575");

		private String name;

		private SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

}
