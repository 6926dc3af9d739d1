/*
 * Supplies list rows for favorited knowledge items. setNewData swaps in a list and notifies the
 * attached view, and getView fills each row's title and loads its picture through the shared image
 * loader. Until data is set the list is null.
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
import com.quateren.meiyun.engine.model.KnowledgeCategoryItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 我的知识收藏列表adapter
 * 
 */
public class KnowledgeFavoritesAdapter extends BaseAdapter {

	private Context context;
	private List<KnowledgeCategoryItem> datas;// 数据
	private LayoutInflater inflater;

	public KnowledgeFavoritesAdapter(Context context) {
		this.context = context;
		this.datas = null;
		inflater = LayoutInflater.from(context);
	}

	public void setNewData(List<KnowledgeCategoryItem> datas) {
		this.datas = datas;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so an adapter attached before setNewData shows an empty
		// list.
		return datas == null ? 0 : datas.size();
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
		// A recycled row is reused and a new one is inflated only when the list view offers none.
		// Title and image are rebound on every call, so a recycled row's old content is
		// overwritten.
		if (converView == null) {
			converView = inflater.inflate(R.layout.article_fav_item, null);
		}
		TextView nameView = (TextView) converView.findViewById(R.id.tv_title);
		ImageView iconView = (ImageView) converView.findViewById(R.id.iv_pic);

		KnowledgeCategoryItem data = datas.get(location);
		nameView.setText(data.title);
		// The image is loaded by the image loader library; the listener passed is the library's
		// empty base listener.
		ImageLoader.getInstance().displayImage(data.imageUrl, iconView,
                new SimpleImageLoadingListener());
		
		return converView;
	}

}
