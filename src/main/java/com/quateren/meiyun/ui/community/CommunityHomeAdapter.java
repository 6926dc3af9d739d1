/*
 * List adapter for the community feed that always reports ten rows. getView inflates a row layout
 * and caches its child views in a ViewHolder kept in the row's tag. Recycled rows get their holder
 * back from that tag. getView does not use the position, so every row shows the layout exactly as
 * it was inflated.
 */
package com.quateren.meiyun.ui.community;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quateren.yuejing.R;

public class CommunityHomeAdapter extends BaseAdapter {
	
	private Context context;
	
	public CommunityHomeAdapter(Context context){		
		this.context = context;
	}

	@Override
	public int getCount() {
		// A fixed count that does not depend on any data source, so the list always shows ten
		// rows.
		return 10;
	}

	@Override
	public Object getItem(int position) {
		// No backing item objects exist; callers of getItem get null for every position, and
		// getItemId returns 0 for every position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when the list has no recycled view to offer, so at most one row
		// per visible slot is inflated. The child lookups are done once and stored in the tag.
		if(convertView==null){
			convertView = View.inflate(context, R.layout.view_community_listview_item, null);
			holder = new ViewHolder();
			holder.image_author_icon = (ImageView) convertView.findViewById(R.id.image_feed_author_head);
			holder.tv_author_name  = (TextView) convertView.findViewById(R.id.tv_feed_author_name);
			holder.tv_care_author = (TextView) convertView.findViewById(R.id.tv_care_author);
			holder.tv_feed_group_desc = (TextView) convertView.findViewById(R.id.tv_feed_group_desc);
			holder.image_feed_hot = (ImageView) convertView.findViewById(R.id.image_feed_hot);
			holder.image_feed_recommend = (ImageView)convertView.findViewById(R.id.image_feed_recommend);
			holder.image_feed_desc = (ImageView) convertView.findViewById(R.id.image_feed_content);
			holder.tv_feed_content = (TextView) convertView.findViewById(R.id.tv_feed_content);
			holder.rl_feed_like = (RelativeLayout) convertView.findViewById(R.id.rl_feed_like);
			holder.image_feed_like = (ImageView) convertView.findViewById(R.id.image_like_feed);
			holder.tv_feed_like = (TextView) convertView.findViewById(R.id.tv_like_count);
			holder.rl_feed_comment = (RelativeLayout) convertView.findViewById(R.id.rl_feed_comment);
			holder.image_feed_comment = (ImageView) convertView.findViewById(R.id.image_comment_feed);
			holder.tv_feed_comment = (TextView) convertView.findViewById(R.id.tv_comment_count);
			holder.tv_feed_punish_time = (TextView) convertView.findViewById(R.id.tv_feed_punish_time);
			convertView.setTag(holder);
		}else{
			// A recycled row reuses the holder stored in its tag and skips the findViewById
			// lookups.
			holder = (ViewHolder) convertView.getTag();
		}		
		return convertView;
	}
	
	/**
	 * Holds the child views of one row so that recycled rows avoid repeated findViewById calls;
	 * one holder belongs to each inflated row view.
	 */
	class ViewHolder{
		private ImageView image_author_icon;
		private TextView tv_author_name;
		private TextView tv_care_author;
		private TextView tv_feed_group_desc;
		private ImageView image_feed_hot;
		private ImageView image_feed_recommend;
		private ImageView image_feed_desc;
		private TextView tv_feed_content;
		private RelativeLayout rl_feed_like;
		private ImageView image_feed_like;
		private TextView tv_feed_like;
		private RelativeLayout rl_feed_comment;
		private ImageView image_feed_comment;
		private TextView tv_feed_comment;
		private TextView tv_feed_punish_time;
	}

}
