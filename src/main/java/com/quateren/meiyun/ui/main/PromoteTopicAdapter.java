/*
 * Supplies list rows for KnowledgeCategoryItem entries through the BaseAdapter contract: the list
 * view asks getCount for the row total and getView for each visible row. The backing list is held
 * by reference and may be null, which reads as an empty list. setNewData swaps the list and
 * triggers a redraw. Rows reuse recycled views, so every bound text is rewritten on each getView
 * call.
 */
package com.quateren.meiyun.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quateren.meiyun.engine.model.KnowledgeCategoryItem;
import com.beiyunda.darensd.R;

import java.util.List;

public class PromoteTopicAdapter extends BaseAdapter {
    /**
     * Shared by reference with the caller and null until data is given.
     */
    private List<KnowledgeCategoryItem>  datas;
    private Context context;
    private LayoutInflater inflater;

    public PromoteTopicAdapter(Context context) {
        super();
        this.context=context;
        this.datas=null;
        this.inflater=LayoutInflater.from(context);
    }

    public PromoteTopicAdapter(Context context, List<KnowledgeCategoryItem> datas) {
        super();
        this.context=context;
        this.datas = datas;
        this.inflater=LayoutInflater.from(context);
    }

    public void setNewData(List<KnowledgeCategoryItem> list) {
        datas = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never asks getView for a row.
        return datas==null?0:datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids shift whenever the list contents change.
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {

        // A new row is inflated only when no recycled view is offered; a reused view keeps its old
        // text until the setText calls below overwrite it.
        if(converView==null) {
            converView = inflater.inflate(R.layout.new_main_list_item, null);
        }

        TextView nameView=(TextView)converView.findViewById(R.id.tv_item_name);
        TextView subNameView=(TextView)converView.findViewById(R.id.tv_item_sign);
        TextView countView=(TextView)converView.findViewById(R.id.tv_read_count);
        ImageView imageView=(ImageView)converView.findViewById(R.id.iv_head_icon);

        KnowledgeCategoryItem data=datas.get(position);

        nameView.setText(data.subTitle);
        subNameView.setText(data.title+"\n"+data.less);
        countView.setText("浏览："+ data.readCount);;

        return converView;
    }
}
