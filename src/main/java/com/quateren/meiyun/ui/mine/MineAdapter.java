/*
 * Fills the rows of the menu list from the MineFragment.MineMenuItem list given at construction.
 * Each row shows the item's drawable resource as its icon and its title as text. The list is kept
 * by reference and never replaced here, so changes to it show once the owner calls
 * notifyDataSetChanged.
 */
package com.quateren.meiyun.ui.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beiyunda.darensd.R;

import java.util.List;

/**
 * 我的列表Adapter
 * 
 *
 */
public class MineAdapter extends BaseAdapter {

	private Context context;
	private List<MineFragment.MineMenuItem> datas;// 数据
	private LayoutInflater inflater;

	public MineAdapter(Context context, List<MineFragment.MineMenuItem> datas) {
		this.context = context;
		this.datas = datas;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int location, View converView, ViewGroup parent) {
		// A new row is inflated only when the list view has no recycled one to give; icon and
		// title are rebound on every call.
		if (converView == null) {
			converView = inflater.inflate(R.layout.mine_list_item, null);
		}

		TextView subNameView = (TextView) converView
				.findViewById(R.id.tv_item_sign);
		ImageView iconView = (ImageView) converView
				.findViewById(R.id.iv_list_icon);
		MineFragment.MineMenuItem data = datas.get(location);
		// Here imageUrl is used as a drawable resource id, not as a web address.
		iconView.setImageResource(data.imageUrl);
		subNameView.setText(data.title);
		return converView;
	}
}
