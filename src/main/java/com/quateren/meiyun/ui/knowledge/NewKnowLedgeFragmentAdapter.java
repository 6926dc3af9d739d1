/*
 * Binds a list of NewKnowledgeCategory entries to rows that show a title, read and like counts, an
 * introduction, a remotely loaded icon and an optional badge. setData swaps in a new list and asks
 * the list to redraw. Until it is called, getCount returns zero, so getView is never asked to read
 * the null list. Rows are recycled through a ViewHolder stored as the view's tag, which spares the
 * six view lookups when a row is reused.
 */
package com.quateren.meiyun.ui.knowledge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quateren.meiyun.engine.model.NewKnowledgeCategory;
import com.quateren.yuejing.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class NewKnowLedgeFragmentAdapter extends BaseAdapter {
    private Context context;
    private List<NewKnowledgeCategory> list;

    public NewKnowLedgeFragmentAdapter(Context context) {
        this.context = context;
        this.list = null;
    }

    /**
     * The list is kept by reference, and notifyDataSetChanged makes the attached list view ask
     * again for the count and the rows.
     */
    public void setData(List<NewKnowledgeCategory> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, and getItemId below returns 0; the bound categories are
        // read only inside getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = LayoutInflater.from(context);
            view = mInflater.inflate(
                    R.layout.new_knowledge_topic_fragment_list_item, null);

            holder.image_hot = (ImageView) view.findViewById(R.id.new_knowledge_topic_fragment_listitem_image_hot);
            holder.tv_title = (TextView) view.findViewById(R.id.new_knowledge_topic_fragment_listitem_tv_title);
            holder.tv_look_num = (TextView) view.findViewById(R.id.new_knowledge_topic_fragment_listitem_tv_look_number);
            holder.tv_favorite_num = (TextView) view.findViewById(R.id.new_knowledge_topic_fragment_listitem_tv_favorite_number);
            holder.image_icon = (ImageView) view.findViewById(R.id.new_knowledge_topic_fragment_listitem_image_icon);
            holder.tv_introduce = (TextView) view.findViewById(R.id.new_knowledge_topic_fragment_listitem_tv_introduce);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        NewKnowledgeCategory category = list.get(position);
        holder.tv_title.setText(category.title);
        holder.tv_favorite_num.setText(String.valueOf(category.likeCount));
        holder.tv_look_num.setText(String.valueOf(category.readCount));
        holder.tv_introduce.setText(String.valueOf(category.less));

        // The image loader fetches the icon asynchronously and places it into the row's ImageView,
        // which may be a recycled one.
        ImageLoader.getInstance().displayImage(category.imageUrl, holder.image_icon, new SimpleImageLoadingListener());
        // A hot category always shows the badge. Otherwise only the row at position 3 shows it,
        // using the new drawable, and every other row hides it.
        if (category.isHot) {
            holder.image_hot.setVisibility(View.VISIBLE);
        } else if (position == 3) {
            holder.image_hot.setImageResource(R.drawable.new_knowledge_topic_detail_new);
            holder.image_hot.setVisibility(View.VISIBLE);
        } else {
            holder.image_hot.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Holds the row's child views so that a recycled row can skip findViewById.
     */
    class ViewHolder {
        ImageView image_hot, image_icon;
        TextView tv_title, tv_look_num, tv_favorite_num, tv_introduce;
    }
}
