/*
 * Binds a list of EveryDayTopic items to ListView rows, one row per topic, showing its title,
 * content, time, like count and comment count. setNewData swaps in the new list reference and asks
 * the list to redraw. A null list shows zero rows.
 */
package com.quateren.meiyun.ui.knowledge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quateren.meiyun.engine.model.EveryDayTopic;
import com.quateren.yuejing.R;

import java.util.ArrayList;
import java.util.List;

public class QasAdapter extends BaseAdapter {
	private Context context;
	private List<EveryDayTopic> datas;
	private LayoutInflater inflater;
	private ArrayList<String> imageUrls = new ArrayList<>();
	public QasAdapter(Context context) {
		this.context = context;
		datas = null;
		inflater = LayoutInflater.from(context);
	}

	public void setNewData(List<EveryDayTopic> list) {
		datas = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
		// A row is inflated only when no recycled view is offered. A recycled row has every field
		// rebound below, so no text from an earlier topic remains.
		if (converView == null) {
			converView = inflater.inflate(R.layout.qas_list_item, null);
		}

		TextView nameTv = (TextView) converView.findViewById(R.id.tv_item_name);
		TextView subNameTv = (TextView) converView.findViewById(R.id.tv_item_sign);
		TextView timeTv = (TextView) converView.findViewById(R.id.tv_reply_time);
		TextView commentCountTv = (TextView) converView.findViewById(R.id.tv_comment_count);
		TextView likeTv = (TextView) converView.findViewById(R.id.tv_like_count);
		
		
		EveryDayTopic data = datas.get(location);
		nameTv.setText(data.getTitle());

		
		
		subNameTv.setText(data.getContent());
		timeTv.setText(data.getAddTime());
		
		// Adding an empty string turns the int into text. Passing the bare int to setText would
		// treat it as a string resource id.
		likeTv.setText(""+data.getLikeCount());
		
		int commentCount = data.getCommentCount();
		
		// The label string follows the number, so a count of 5 shows as 5 followed by the
		// rate_label text.
		commentCountTv.setText(commentCount + context.getString(R.string.rate_label));
		return converView;
	}

}
