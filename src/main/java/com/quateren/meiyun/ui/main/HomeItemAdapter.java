/*
 * Adapts a list of KnowledgeLibItem records to rows that show each item's title, description and
 * view count. The list can be passed to the constructor or replaced later through setNewData,
 * which tells the list view to redraw. A null list shows as empty.
 */
package com.quateren.meiyun.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.engine.model.KnowledgeLibItem;

import java.util.List;

public class HomeItemAdapter extends BaseAdapter {
	private List<KnowledgeLibItem> datas;
	private Context context;
	private LayoutInflater inflater;

	public HomeItemAdapter(Context context){
		this.context = context;
		this.datas = null;
		inflater = LayoutInflater.from(context);
	}
	public HomeItemAdapter(Context context, 
			List<KnowledgeLibItem> datas) {
		this.context = context;
		this.datas = datas;
		inflater = LayoutInflater.from(context);
	}
	
	public void setNewData(List<KnowledgeLibItem> datas){
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Returning 0 for a null list means the list view never asks getItem or getView for a
		// position, so those methods can read datas without a null check.
		return datas == null?0:datas.size();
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
	public View getView(int location, View convertView, ViewGroup arg2) {
		if(convertView == null){			
			// A row is inflated only when no recycled view is offered; recycled rows are refilled
			// below, so every shown field must be set for each position.
			convertView = inflater.inflate(R.layout.new_main_list_item,null);			
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_item_name);
		TextView signName = (TextView) convertView.findViewById(R.id.tv_item_sign);
		TextView countText = (TextView) convertView.findViewById(R.id.tv_read_count);
		ImageView iv_head_icon = (ImageView) convertView.findViewById(R.id.iv_head_icon);
		
		// 根据位置得到对应的 Item 数据对象
		KnowledgeLibItem itemData = datas.get(location);
		name.setText(itemData.title);
		signName.setText(itemData.describe);
		// For an item with count 12, the row reads 浏览：12.
		countText.setText("浏览："+itemData.count);
		return convertView;
	}

}
