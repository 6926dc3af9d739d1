/*
 * Lets the user pick which record items appear under the calendar, and keeps the choice in shared
 * preferences as a string of '1' and '0' characters, one per entry of MyConstants.itemTexts.
 * onCreate turns the stored string into the chooses array and builds one row per item. Each row's
 * listener flips the matching flag in memory and changes the row's icon. onPause writes the array
 * back in the same format, so the string that onCreate reads is always the one the last onPause
 * wrote.
 */
package com.quateren.meiyun.ui.calendar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.utils.MyConstants;
import com.quateren.meiyun.utils.SharedPreferencesUtil;
import com.quateren.yuejing.R;

public class SelectMoreActivity extends BaseActivity {

	/**
	 * One flag per entry of itemTexts, at the same index; true means the item is selected for
	 * display under the calendar.
	 */
	boolean[] chooses;
	String[] itemTexts;
	SharedPreferencesUtil sp;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_more);
		findViewById(R.id.iv_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		itemTexts = MyConstants.itemTexts;
		chooses = new boolean[itemTexts.length];
		((TextView)findViewById(R.id.tv_title)).setText("自定义记录项");
		sp = MeiyunApplication.getSharedPreferencesUtil();
		// An empty value means nothing was stored yet, so every flag keeps its default of false.
		String string = sp.getValue("user_select_record", "");
		if (!TextUtils.isEmpty(string)) {
			char[] charArray = string.toCharArray();
			for (int i=0;i<charArray.length;i++) {
				// Any character other than '1' reads as unselected, and items past the end of the
				// string stay false; for example, "10" with three items gives true, false, false.
				chooses[i] = charArray[i] == '1';
			}
		}

		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout ll_record_parent = (LinearLayout) findViewById(R.id.ll_record_parent);

		// 设置 行高
		int dimensionPixelOffset = (int)getResources().getDimension(R.dimen.sixty_dip);
		// Every row gets a fixed height from the sixty_dip dimension, while the width wraps its
		// content.
		ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dimensionPixelOffset);
		for (int i=0; i<itemTexts.length; i++) {
			View view = inflater.inflate(R.layout.set_status_item, null);
			TextView tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
			ImageView iv_check_icon = (ImageView) view.findViewById(R.id.iv_check_icon);
			// The reduce icon marks a selected item that a tap will remove, and the add icon marks
			// an unselected item.
			iv_check_icon.setImageResource(chooses[i] ? R.drawable.record_more_reduce : R.drawable.record_more_add);
			ImageView status_icon = (ImageView) view.findViewById(R.id.status_icon);
			// statuesImages is read with the same index as itemTexts, so it needs at least as many
			// entries.
			status_icon.setImageResource(MyConstants.statuesImages[i]);
			tv_item_name.setText(itemTexts[i]);
			iv_check_icon.setOnClickListener(new SelectOnclickListener(i));

			ll_record_parent.addView(view, mParams);
		}

	}

	/**
	 * Keeps the row index so that a click toggles the flag belonging to its own row.
	 */
	private class SelectOnclickListener implements View.OnClickListener {
		private int position;
		public SelectOnclickListener(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View view) {
			// Only the in-memory array changes here; the choice is saved later in onPause.
			chooses[position] = !chooses[position];
			((ImageView)view).setImageResource(chooses[position] ? R.drawable.record_more_reduce : R.drawable.record_more_add);

			String toastText = chooses[position] ? "\""+itemTexts[position]+"\" 已添加至日历下方记录项~" : "\""+itemTexts[position]+"\" 已从日历下方移除~";
			Toast toast = Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);//居中显示
			toast.show();
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Encodes the flags in itemTexts order; for example, [true, false, true] becomes "101",
		// the format that onCreate parses.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chooses.length; i++) {
			sb.append(chooses[i] ? "1" : "0");
		}
		sp.setValue("user_select_record", sb.toString());
	}
}
