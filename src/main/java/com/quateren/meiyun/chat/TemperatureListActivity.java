/*
 * Lists every stored Temperature record, read once from the app database in onCreate. Each row
 * shows the record's time together with its temperature and saliva readings. The adapter keeps the
 * list it is given and builds rows from it by position.
 */
package com.quateren.meiyun.chat;

import android.app.Activity;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quateren.meiyun.engine.model.Temperature;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.yuejing.R;
import com.lidroid.xutils.exception.DbException;

import java.text.SimpleDateFormat;
import java.util.List;

public class TemperatureListActivity extends ListActivity {
    /**
     * The pattern hh gives hours from 1 to 12.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_temp);
        findViewById(R.id.sink).setVisibility(View.GONE);
        findViewById(R.id.tv_show_content).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_show_title)).setText("温度记录");

        List<Temperature> temperatures = null;
        // If the query throws, temperatures stays null and the adapter shows an empty list.
        try {
            temperatures = GlobalManager.getManager().getFinalDb()
                    .findAll(Temperature.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        TempelatureAdapter adapter = new TempelatureAdapter(this, temperatures);
        setListAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public class TempelatureAdapter extends BaseAdapter {

        private LayoutInflater mInflator;

        private Activity mContext;
        private List<Temperature> mLeDevices;

        /**
         * The list may be null; getCount treats that as zero rows.
         */
        public TempelatureAdapter(Activity c, List<Temperature> mLeDevices) {
            mContext = c;
            mInflator = mContext.getLayoutInflater();
            this.mLeDevices = mLeDevices;

        }

        /**
         * Swaps in a new list and notifies the ListView, so it asks getCount again and rebuilds
         * the visible rows.
         */
        public void setData(List<Temperature> mLeDevices) {
            this.mLeDevices = mLeDevices;
            notifyDataSetChanged();

        }

        @Override
        public int getCount() {
            return mLeDevices == null ? 0 : mLeDevices.size();

        }

        @Override
        public Object getItem(int i) {
            return mLeDevices.get(i);

        }

        @Override
        public long getItemId(int i) {
            // Row ids are positions, so an id changes when the list changes.
            return i;

        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // Recycled rows are reused and only a missing one is inflated from the device-row
            // layout. Its address and name fields hold the time and the readings here.
            if (view == null) {
                view = mInflator.inflate(R.layout.listitem_device, null);
            }

            TextView deviceAddress = (TextView) view
                    .findViewById(R.id.device_address);
            TextView deviceName = (TextView) view.findViewById(R.id.device_name);
            Temperature device = mLeDevices.get(i);

            MyLog.i(" temperatures = " + device);

            // A null element still returns the row, which keeps whatever text a recycled view
            // held.
            if (device != null) {
                deviceAddress.setText(sdf.format(device.getTime()));
                // Both readings are printed with two decimal places.
                deviceName.setText(String.format("温度：%.2f ℃，唾液阻值： %.2f", device.getDegree(), device.getSaliva()));
            }

            return view;

        }

    }
}
