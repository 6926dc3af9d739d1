/*
 * Backs a list of day rows for one year, showing the current user's basal body temperature for
 * each day and reporting taps on a row's temperature or delete text to a CallBack. setData
 * supplies month-day strings, the year and an edit-mode flag, then refreshes the list. getView
 * joins the year and entry into a date, looks up the stored record through GlobalManager, and
 * shows either the temperature or an add prompt. The user is read once at construction and decides
 * whose records are read; with no user, the device UUID is used as the id.
 */
package com.quateren.meiyun.ui.bluetoothdevice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quateren.meiyun.engine.model.DataRecord;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.yuejing.R;

import java.util.Date;
import java.util.List;

/**
 *功能描述：体温记录列表的adapter，用于编辑当前用户的体温数据
 */
public class MyRecordMoreTempAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds one month-day string per row. It stays null until setData runs, and getCount reads its
     * size, so setData must be called before the list is shown.
     */
    private List<String> list;
    private CallBack callBack;
    /**
     * Edit mode: when true, rows that have a temperature also show their delete text.
     */
    private boolean flag = false;
    private UserInfoBean user;
    /**
     * Prefixed to every entry in list, since the entries hold only month and day.
     */
    private int year;

    public MyRecordMoreTempAdapter(Context context) {
        this.context = context;
        this.user = GlobalManager.getManager().getUserInfoBean();
    }

    public interface CallBack {
        /**
         * btnType is 1 for a tap on the temperature text and 2 for a tap on delete.
         */
        void click(int position, int btnType);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setData(List<String> list, boolean flag, int year) {
        this.list = list;
        this.flag = flag;
        this.year = year;
        notifyDataSetChanged();
    }

    public  MyRecordMoreTempAdapter() {
    }

    public List<String> getData() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.record_more_temp_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_delete = (TextView) convertView.findViewById(R.id.record_delete);
            viewHolder.tv_record_month_day = (TextView) convertView.findViewById(R.id.record_month_day);
            viewHolder.tv_temp = (TextView) convertView.findViewById(R.id.record_temp);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_record_month_day.setText(list.get(position));
        String uid;
        if (user == null) {
            uid = GlobalManager.getManager().getDeviceUuid();
        } else {
            uid = user.getUserId();
        }
        // For example, year 2016 and entry "03-15" join into "2016-03-15" before parsing.
        Date date = DateCommonUtils.getDateFromString(year + "-" + list.get(position));
        //查询当前用户该日期的体温数据
        DataRecord dataRecord = GlobalManager.getManager().getUserDataMgr().getDataRecordByDate(uid, date);
        // If no record is stored, a new record for that uid and date is built, so the display code
        // below always has an object to read.
        if (dataRecord == null) {
            dataRecord =new DataRecord(uid, DateCommonUtils.getDateString(date));
        }
        MyLog.i(dataRecord.toString());
        // A bbt of 0 is shown as the "添加" (add) prompt. Any other value is shown as its absolute
        // value to two decimals plus the unit string, so -36.5 becomes "36.50" followed by the
        // unit.
        if (dataRecord.getBbt() == 0) {
            viewHolder.tv_temp.setText("添加");
        } else {
            viewHolder.tv_temp.setText(String.format("%.2f", Math.abs(dataRecord.getBbt())) + context.getString(R.string.temperlature_unit_text));
        }
        viewHolder.tv_delete.setText("删除");
        // Listeners are rebound on every call, so a recycled row reports the position it shows
        // now, not the one it was created for.
        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyRecordMoreTempAdapter.this.callBack != null) {
                    MyRecordMoreTempAdapter.this.callBack.click(position, 2);
                }
            }
        });
        viewHolder.tv_temp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyRecordMoreTempAdapter.this.callBack != null) {
                    MyRecordMoreTempAdapter.this.callBack.click(position, 1);
                }
            }
        });
        // This branch compares against the label set above, so the add text must be the same "添加"
        // in both places. In edit mode, rows with no temperature are hidden, and rows with one get
        // a 125 px right margin to make room for the delete text.
        if (flag) {
            if (viewHolder.tv_temp.getText().toString().equals("添加")) {
                viewHolder.tv_temp.setVisibility(View.INVISIBLE);
                viewHolder.tv_delete.setVisibility(View.GONE);
            } else {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.tv_temp.getLayoutParams();
                lp.rightMargin = 125;
                viewHolder.tv_temp.setLayoutParams(lp);
                viewHolder.tv_temp.setVisibility(View.VISIBLE);
                viewHolder.tv_delete.setVisibility(View.VISIBLE);
            }
        } else {
            // Rows are recycled, so outside edit mode the margin must be reset to 4 px and delete
            // hidden here, or values left from an earlier edit-mode pass would remain.
            viewHolder.tv_delete.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.tv_temp.getLayoutParams();
            lp.rightMargin = 4;
            viewHolder.tv_temp.setLayoutParams(lp);
            viewHolder.tv_temp.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Holds the three text views found at inflation and is kept as the row's tag, so recycled rows
     * skip findViewById.
     */
    class ViewHolder {
        private TextView tv_record_month_day;
        private TextView tv_temp;
        private TextView tv_delete;
    }

}
