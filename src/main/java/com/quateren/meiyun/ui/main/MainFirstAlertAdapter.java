/*
 * Feeds a grid with six day cells, each showing a date label, a pregnancy chance percentage and a
 * background chosen by the day's state. Cell i reads entry i + 1 of the CylinderData list and the
 * date for offset i + 1 from DateCommonUtils, so entry 0 of the list never appears in a cell.
 * getView relies on the list and context passed to the two-argument constructor; the no-argument
 * constructor leaves both null.
 */
package com.quateren.meiyun.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.ui.CylinderData;
import com.quateren.meiyun.utils.DateCommonUtils;

import java.util.List;

public class MainFirstAlertAdapter extends BaseAdapter {

    private List<CylinderData> cylinderDatas;
    private Context context;
    // background per CylinderData.state
    private int []colors = {R.drawable.main_first_alert_circle_mentrual_bg,R.drawable.main_first_alert_circle_safe_bg
            ,R.drawable.main_first_alert_circle_easy_bg,R.drawable.main_first_alert_circle_safe_bg
            ,R.drawable.main_first_alert_circle_forecast_bg};

    public MainFirstAlertAdapter() {
    }

    public MainFirstAlertAdapter(List<CylinderData> cylinderDatas, Context context) {
        this.cylinderDatas = cylinderDatas;
        this.context = context;

    }

    @Override
    public int getCount() {
        // The cell count is fixed at six, and getView reads up to index 6, so the list must hold
        // at least seven entries.
        return 6;
    }

    @Override
    public Object getItem(int i) {
        return cylinderDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.main_first_gridview_item, null);
            viewHolder.gridView_rl = (RelativeLayout) view.findViewById(R.id.first_day_rl);
            viewHolder.gridView_tv_day = (TextView) view.findViewById(R.id.first_day_date);
            viewHolder.girdView_tv_rate = (TextView) view.findViewById(R.id.first_day_rate);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The offset by one skips entry 0: cell 0 takes its data from entry 1 and its date from
        // getOneDay(1).
        CylinderData cylinderData = cylinderDatas.get(i + 1);
        // Keeps everything after the first hyphen of the date string, so a value shaped a-b-c
        // becomes b-c; if there is no hyphen, indexOf gives -1 and the whole string is kept.
        String dayStr = DateCommonUtils.getOneDay(i + 1).substring(DateCommonUtils.getOneDay(i + 1).indexOf("-") + 1, DateCommonUtils.getOneDay(i + 1).length());
        viewHolder.gridView_tv_day.setText(dayStr);
        int pregnantPossible = cylinderData.pregnantPossible;
        viewHolder.girdView_tv_rate.setText(pregnantPossible + "%");
        // state indexes colors directly, so it must be 0 to 4; states 1 and 3 share the same
        // background.
        viewHolder.gridView_rl.setBackgroundResource(colors[cylinderData.state]);
        return view;
    }

    /**
     * Caches the three cell views in the row's tag so recycled cells skip the findViewById
     * lookups.
     */
    class ViewHolder {
        RelativeLayout gridView_rl;
        TextView gridView_tv_day;
        TextView girdView_tv_rate;
    }
}
