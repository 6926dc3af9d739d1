/*
 * Binds topic items to list rows, showing each item's title, a read-count line and an image loaded
 * asynchronously by Universal Image Loader. The list is null until setNewData supplies one, and
 * getCount reports 0 until then, so no rows are bound.
 */
package com.quateren.meiyun.ui.knowledge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quateren.meiyun.engine.model.KnowledgeCategoryItem;
import com.quateren.yuejing.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class KnowledgeTopicAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<KnowledgeCategoryItem> datas;

    public KnowledgeTopicAdapter(Context context){
        this.context = context;
        // Stays null until setNewData; getCount guards the null, while getItem and getView assume
        // it is set.
        datas = null;
        inflater = LayoutInflater.from(context);
    }

    public void setNewData(List<KnowledgeCategoryItem> list){
        datas = list;
        // Notifying makes the ListView query the count again and rebind its visible rows with the
        // new list.
        this.notifyDataSetChanged();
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
        // The id is simply the position, so it changes when the list is replaced.
        return position;
    }

    @Override
    public View getView(int location, View convertView, ViewGroup parent) {
        // Recycled rows are reused, but their child views are looked up again on every bind.
        if (null == convertView) {
            convertView = inflater
                    .inflate(R.layout.knowleage_top_topic_list_item, null);
        }

        TextView contentTextView = (TextView) convertView.findViewById(R.id.tv_item_name);
        TextView readCountTextView = (TextView) convertView.findViewById(R.id.tv_read_count);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_head_icon);

        KnowledgeCategoryItem data = datas.get(location);
        contentTextView.setText(data.title);
        // The read count is appended to the label string, so a count of 12 shows as the label
        // followed directly by 12.
        readCountTextView.setText(context.getString(R.string.read_count_title) + data.readCount);
        ImageLoader.getInstance().displayImage(data.imageUrl, imageView, new SimpleImageLoadingListener());

        return convertView;
    }
}
