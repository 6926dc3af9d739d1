/*
 * Binds a list of KnowledgeLibItem objects to rows showing each item's title, description and
 * count followed by "篇". The list starts null, which shows zero rows, until setNewData replaces it
 * and asks the list view to redraw.
 */
package com.quateren.meiyun.ui.knowledge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quateren.meiyun.engine.model.KnowledgeLibItem;
import com.quateren.yuejing.R;

import java.util.List;

public class KnowledgeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setNewData is called, and replaced rather than copied there.
     */
    private List<KnowledgeLibItem> datas;
    private LayoutInflater inflater;

    public KnowledgeAdapter(Context context) {
        this.context = context;
        this.datas = null;
        inflater = LayoutInflater.from(context);
    }

    public void setNewData(List<KnowledgeLibItem> datas) {
        this.datas = datas;
        // Redraws the visible rows from the new list.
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
    public View getView(int position, View converView, ViewGroup parent) {
        // Rows are recycled; a new one is inflated only when no old row is offered.
        if (converView == null) {
            converView = inflater.inflate(R.layout.knowledge_list_item, null);
        }
        TextView nameView = (TextView) converView.findViewById(R.id.tv_item_name);
        TextView subNameView = (TextView) converView.findViewById(R.id.tv_item_sign);
        TextView countView = (TextView) converView.findViewById(R.id.tv_read_count);

        KnowledgeLibItem data = datas.get(position);
        nameView.setText(data.title);
        subNameView.setText(data.describe);
        // A count of 12 shows as "12篇".
        countView.setText(data.count + "篇");
        ImageView iconView = (ImageView) converView.findViewById(R.id.iv_topic_icon);

        return converView;
    }

}
