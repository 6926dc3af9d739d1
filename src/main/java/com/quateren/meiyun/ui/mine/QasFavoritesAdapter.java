/*
 * Feeds a ListView with EveryDayTopic rows, each showing a title and, when present, the first of
 * its icon URLs loaded through Universal Image Loader. The list starts as null and is replaced as
 * a whole by setNewData, which refreshes the view.
 */
package com.quateren.meiyun.ui.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quateren.meiyun.engine.model.EveryDayTopic;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.yuejing.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class QasFavoritesAdapter extends BaseAdapter{

    private List<EveryDayTopic> datas;
    @SuppressWarnings("unused")
    private Context context;
    private LayoutInflater inflater;

    public QasFavoritesAdapter(Context context){
        this.context = context;
        this.datas = null;
        this.inflater = LayoutInflater.from(context);
    }

    public void setNewData(List<EveryDayTopic> items) {
        this.datas = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView and getItem are not reached before setNewData
        // supplies data.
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
		// Recycled row views are reused, and a new one is only inflated when the ListView has none
		// to offer.
		if(converView==null){
			converView = inflater.inflate(R.layout.topic_fav_item, null);
		}
		
		TextView  item_name = (TextView)converView.findViewById(R.id.tv_title);
		ImageView item_picture = (ImageView)converView.findViewById(R.id.iv_pic);
		EveryDayTopic item = datas.get(location);
        item_name.setText(item.getTitle());

		MyLog.i("image = " + item.getIconUrl());
		// Only the first URL is used; a null or empty URL list skips image loading.
		if (item.getIconUrl()!=null && item.getIconUrl().size() > 0) {
			MyLog.i("image = " + item.getIconUrl().get(0));
			ImageLoader.getInstance().displayImage(item.getIconUrl().get(0), item_picture, new SimpleImageLoadingListener());
		}
		
		return converView;
	}

}
