/*
 * Binds a list of CouponInfo to coupon card rows for a list view, with type picking the display
 * mode: 0 shows a fixed validity sentence, while 1 shows each coupon's deadline date and can grey
 * out used or expired cards and hide the select icon. A single selection is kept as a row position
 * in shared preferences under "select_coupon_info", where -1 means none. Each getView reads that
 * value to draw the select icon, and a click rewrites it and refreshes the whole list. setData
 * replaces the list and redraws. isShowAlredyUseBg does not redraw, so set it before setData or
 * before the next refresh.
 */
package com.quateren.meiyun.ui.shopping;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.model.CouponInfo;
import com.quateren.meiyun.utils.DateUtil;
import com.quateren.meiyun.utils.MyLog;

import java.util.List;
import java.util.Locale;

/**
 * This Class is Coupon Info Adapter
 */
public class CouponAdapter extends BaseAdapter {
    private Context context;
    private List<CouponInfo> list;
    /**
     * Only 0 and 1 are tested in getView; any other value takes the non-0 and non-1 branches.
     */
    private int type;
    private String moneyUnit = "¥";
    /**
     * Only matters when type is 1; false then hides the select icon and narrows the card.
     */
    private boolean is_Use_Coupon;
    private boolean is_Show_use_bg;

    public CouponAdapter(Context context, int type, boolean is_Use_Coupon) {
        this.context = context;
        this.type = type;
        this.is_Use_Coupon = is_Use_Coupon;
        is_Show_use_bg = false;
    }

    public void setData(List<CouponInfo> couponInfos) {
        list = couponInfos;
        notifyDataSetChanged();
    }

    /**
     * No notifyDataSetChanged here; the flag takes effect the next time rows are bound.
     */
    public void isShowAlredyUseBg(boolean is_show) {
        is_Show_use_bg = is_show;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached to a list before setData is
        // called.
        if (null == list || list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Rows are recycled through the tag, so every visual property set below must be set on
        // both branches of each condition, or a reused row keeps the state of the coupon it showed
        // before.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.view_coupon_adapter_item, null);
            holder = new ViewHolder();
            holder.ll_coupon_info = (LinearLayout) convertView.findViewById(R.id.ll_coupon_content);
            holder.tv_is_use = (TextView) convertView.findViewById(R.id.tv_is_use);
            holder.image_select_coupon = (ImageView) convertView.findViewById(R.id.image_coupon_select);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_coupon_fee);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_coupon_title);
            holder.tv_scene = (TextView) convertView.findViewById(R.id.tv_coupon_user_fee);
            holder.tv_use_yuejing_coin = (TextView) convertView.findViewById(R.id.tv_coupon_yuejing_coin);
            holder.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CouponInfo couponInfo = list.get(position);
        SpannableString text;
        // Money coupon, e.g. price 12.5 gives "¥12.50"; the span runs from index 1 to indexOf(".")
        // = 3 and enlarges "12", skipping the currency sign. Locale.US guarantees a "." separator,
        // so indexOf finds it.
        if (couponInfo.coupon_type == 0) {
            String price = moneyUnit + String.format(Locale.US, "%.2f", couponInfo.price);
            text = new SpannableString(price);
            text.setSpan(new RelativeSizeSpan(1.5f), 1, price.indexOf("."), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            // The cast truncates, e.g. 8.5 shows "8折", and only the first character is enlarged,
            // so a two-digit value has just its first digit enlarged.
            String price = (int) couponInfo.price + "折";
            text = new SpannableString(price);
            text.setSpan(new RelativeSizeSpan(1.5f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        holder.tv_price.setText(text);
        holder.tv_name.setText(couponInfo.coupon_name);
        holder.tv_scene.setText("●" + couponInfo.scene);
        holder.tv_use_yuejing_coin.setText("●" + couponInfo.exchange_des);

        MyLog.i("coupon adapter :" + type);
        if (type == 0) {
            holder.tv_end_time.setText("有效期：自兑换之日起３个月内有效");
        } else {
            // deadline is turned into a seconds string for DateUtil and shown as a yyyy-MM-dd
            // date.
            holder.tv_end_time.setText("有效期至 " + DateUtil.convertSecondsToDetailTime(String.valueOf(list.get(position).deadline), "yyyy-MM-dd"));
        }

        MyLog.i("is_Show_use_bg : " + is_Show_use_bg);
        if (!is_Show_use_bg) {
            holder.tv_is_use.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_is_use.setVisibility(View.VISIBLE);
        }

        if (type == 1 && !is_Use_Coupon) {
            // The cast requires ll_coupon_content's parent in the layout to be a RelativeLayout;
            // margins are in pixels.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.ll_coupon_info.getLayoutParams();
            lp.leftMargin = 40;
            lp.rightMargin = 20;
            holder.ll_coupon_info.setLayoutParams(lp);
            holder.image_select_coupon.setVisibility(View.GONE);
        } else {
            holder.image_select_coupon.setVisibility(View.VISIBLE);
        }
        //已使用和已过期
        if (is_Show_use_bg && type == 1) {
            holder.tv_is_use.setVisibility(View.VISIBLE);
            LinearLayout ll_coupon = (LinearLayout) convertView.findViewById(R.id.ll_coupon_content);
            ll_coupon.setBackgroundResource(R.drawable.coupon_top_gray);
            if (couponInfo.coupon_status == 2) {
                holder.tv_is_use.setText("已过期");
            } else if (couponInfo.coupon_status == 3) {
                holder.tv_is_use.setText("已使用");
            }
        } else {
            holder.tv_is_use.setVisibility(View.GONE);
        }

        // The stored value is a row position, not a coupon id, so it only points at the right
        // coupon while the list order stays the same.
        if (MeiyunApplication.getSharedPreferencesUtil().getValue("select_coupon_info", -1) == position) {
            holder.image_select_coupon.setImageResource(R.drawable.order_payment_selected);

        } else {
            holder.image_select_coupon.setImageResource(R.drawable.order_payment_unselected);
        }

        holder.image_select_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking a different row stores its position, so only one row is ever selected;
                // clicking the selected row clears the value to -1. notifyDataSetChanged then
                // redraws every row, which removes the mark from the previously selected one.
                if (MeiyunApplication.getSharedPreferencesUtil().getValue("select_coupon_info", -1) !=
                        position) {
                    holder.image_select_coupon.setImageResource(R.drawable.order_payment_selected);
                    MeiyunApplication.getSharedPreferencesUtil().setValue("select_coupon_info", position);

                } else {
                    holder.image_select_coupon.setImageResource(R.drawable.order_payment_unselected);
                    MeiyunApplication.getSharedPreferencesUtil().setValue("select_coupon_info", -1);
                }
                notifyDataSetChanged();

            }
        });
        return convertView;
    }

    /**
     * Cached in the row's tag so findViewById runs once per inflated row, not on every bind.
     */
    class ViewHolder {
        private LinearLayout ll_coupon_info;
        private TextView tv_is_use;
        private ImageView image_select_coupon;
        private TextView tv_price;
        private TextView tv_name;
        private TextView tv_scene;
        private TextView tv_use_yuejing_coin;
        private TextView tv_end_time;
    }

}
