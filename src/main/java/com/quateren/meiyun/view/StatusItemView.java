/*
 * Inflates a row with an icon, a name and either a value text or a check mark, and keeps whether
 * the row is checked. setChecked swaps the mark's image and stores the flag that isChosen reads.
 * setOtherView shows the value text and hides the mark, and no method here makes the mark visible
 * again. setItemType fills the icon and name from two parallel constant arrays.
 */
package com.quateren.meiyun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quateren.meiyun.utils.MyConstants;
import com.quateren.yuejing.R;

/**
 * One record item of a day: icon and name, then either a value text (set by setOtherView, for
 * items recorded through a dialog) or a checked/unchecked mark (for yes/no items).
 */
public class StatusItemView extends LinearLayout {
	private ImageView iconView;
	private TextView nameView;
	private TextView otherView;
	private ImageView checkView;
	private boolean isChecked = false;

	public StatusItemView(Context context) {
		this(context, null);
	}

	public StatusItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// Inflating with this as the root attaches the layout's views under this LinearLayout,
		// which is why the findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.more_status_item, this);
		iconView = (ImageView) findViewById(R.id.iv_status_icon);
		nameView = (TextView) findViewById(R.id.tv_status_name);
		otherView = (TextView) findViewById(R.id.tv_status_other);
		checkView = (ImageView) findViewById(R.id.iv_status_check);
		// A new row shows the deselected image at once, before any caller sets a state.
		setChecked(false);
	}

	/**
	 * Shows record item type (an index into MyConstants.itemTexts and statuesImages).
	 */
	public void setItemType(int type) {
		// type must be a valid index in both arrays; an index outside either array throws
		// ArrayIndexOutOfBoundsException.
		setItemName(MyConstants.itemTexts[type]);
		setIcon(MyConstants.statuesImages[type]);
	}

	public void setItemName(String name) {
		nameView.setText(name);
	}

	public void setIcon(int resId) {
		iconView.setImageResource(resId);
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
		// The flag is stored even after setOtherView has hidden the mark, so isChosen still
		// reports the last value set.
		checkView.setImageResource(checked ? R.drawable.item_selected : R.drawable.item_deselected);
	}

	public boolean isChosen() {
		return isChecked;
	}

	/**
	 * Shows a value text (e.g. "55kg" or "未记录") in place of the checked mark.
	 */
	public void setOtherView(String text) {
		otherView.setText(text);
		otherView.setVisibility(View.VISIBLE);
		checkView.setVisibility(View.GONE);
	}
}
