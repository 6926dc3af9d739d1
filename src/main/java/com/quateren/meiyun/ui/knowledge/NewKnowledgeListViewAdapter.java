/*
 * Feeds a ListView from one mixed list, where String entries are section headers and
 * NewKnowledgeLibItem entries are category rows. getItemViewType picks the row type from each
 * entry's class. getView inflates or reuses the matching layout, keeping its views in a holder
 * stored as the view's tag. setData replaces the whole list and redraws; any entry that is not a
 * NewKnowledgeLibItem is drawn as a header and must be a String.
 */
package com.quateren.meiyun.ui.knowledge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quateren.meiyun.engine.model.NewKnowledgeLibItem;
import com.quateren.yuejing.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class NewKnowledgeListViewAdapter extends BaseAdapter {

    /**
     * These view-type ids must stay within 0 to TYPE_TOTAL - 1, since ListView uses them to pick
     * its recycling pool.
     */
    private final int TYPE_TITLE = 0;
    private final int TYPE_CONTENT = 1;
    private final int TYPE_TOTAL = 2;
    private final int MODULE_NUM = 3;

    /**
     * Null until setData is called; getCount treats null as an empty list.
     */
    private List<Object> data = null;
    private Context context = null;
    private LayoutInflater inflater = null;

    public NewKnowledgeListViewAdapter(Context context) {
        this.context = context;
        this.data = null;
        inflater = LayoutInflater.from(context);
    }

    public List<Object> getData() {
        return data;
    }

    public void setData(List<Object> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the entry's class decides the type. ListView only asks for positions below
        // getCount, so data is non-null here.
        if (data.get(position) instanceof NewKnowledgeLibItem) {
            return TYPE_CONTENT;
        } else {
            return TYPE_TITLE;
        }
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_TOTAL;
    }

    @Override
    public Object getItem(int i) {
        // Always returns null, so callers must read entries through getData.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder_Title viewHolder_title = null;
        ViewHolder_Content viewHolder_content = null;
        int type = getItemViewType(position);
        // A recycled convertView always has the same view type as this position, so the tag casts
        // below match the holder created here.
        if (convertView == null) {
            switch (type) {
                case TYPE_TITLE:
                    viewHolder_title = new ViewHolder_Title();
                    convertView = inflater.inflate(R.layout.new_knowledge_list_item_title, null);
                    viewHolder_title.tv_title = (TextView) convertView.findViewById(R.id.new_fragment_list_title);
                    convertView.setTag(viewHolder_title);
                    break;

                case TYPE_CONTENT:
                    viewHolder_content = new ViewHolder_Content();
                    convertView = inflater.inflate(R.layout.new_knowledge_list_item_content, null);
                    viewHolder_content.imageView_icon = (ImageView) convertView.findViewById(R.id.new_fragment_list_content_imageicon);
                    viewHolder_content.tv_content_detail = (TextView) convertView.findViewById(R.id.new_fragment_tv_content_detail);
                    viewHolder_content.tv_content_title = (TextView) convertView.findViewById(R.id.new_fragment_tv_content_title);
                    viewHolder_content.tv_content_num = (TextView) convertView.findViewById(R.id.new_fragment_tv_content_number);
                    viewHolder_content.view_line = convertView.findViewById(R.id.new_fragment_view_line);
                    viewHolder_content.imageView_flag = (ImageView) convertView.findViewById(R.id.new_fragment_list_content_imageflag);
                    convertView.setTag(viewHolder_content);
                    break;
            }

        } else {
            switch (type) {
                case TYPE_TITLE:
                    viewHolder_title = (ViewHolder_Title) convertView.getTag();
                    break;
                case TYPE_CONTENT:
                    viewHolder_content = (ViewHolder_Content) convertView.getTag();
                    break;
            }

        }

        switch (type) {
            case TYPE_TITLE:
                viewHolder_title.tv_title.setText((String) data.get(position));
                break;
            case TYPE_CONTENT:
                NewKnowledgeLibItem knowledgelib = (NewKnowledgeLibItem) data.get(position);
                viewHolder_content.tv_content_title.setText(knowledgelib.itemTitle);
                // An itemDesc holding the literal text "null" is shown as empty.
                if (!"null".equals(knowledgelib.itemDesc)) {
                    viewHolder_content.tv_content_detail.setText(knowledgelib.itemDesc);
                } else {
                    viewHolder_content.tv_content_detail.setText("");
                }
                viewHolder_content.tv_content_num.setText(String.valueOf(knowledgelib.count) + " 篇");
                // The count text is filled in but then hidden, so it never appears.
                viewHolder_content.tv_content_num.setVisibility(View.GONE);

                //如果下一个条目类型是分割条目，则隐藏分割线
                if (position < data.size() - 1 && (data.get(position) instanceof NewKnowledgeLibItem) && (data.get(position + 1) instanceof String)) {
                    viewHolder_content.view_line.setVisibility(View.GONE);
                } else {
                    viewHolder_content.view_line.setVisibility(View.VISIBLE);
                }

                //设置图标有无提醒
                if (knowledgelib.hasNew(knowledgelib.subId)) {
                    viewHolder_content.imageView_flag.setVisibility(View.VISIBLE);
                } else {
                    viewHolder_content.imageView_flag.setVisibility(View.GONE);
                }
                // The icon loads asynchronously into an ImageView that may be recycled, so the
                // image must be set on every bind, not only when the view is created.
                ImageLoader.getInstance().displayImage(knowledgelib.iconUrl, viewHolder_content.imageView_icon, new SimpleImageLoadingListener());

                break;
        }
        return convertView;
    }


    class ViewHolder_Title {
        TextView tv_title;
    }

    class ViewHolder_Content {
        ImageView imageView_icon;
        TextView tv_content_title;
        TextView tv_content_detail;
        TextView tv_content_num;
        View view_line;
        ImageView imageView_flag;
    }
}
