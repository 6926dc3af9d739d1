/*
 * Adds an area picker to the address screens. initPopupWindow inflates three wheels, feeds the
 * province wheel from AREAS and chains change listeners so that a new province reloads cities and
 * districts and a new city reloads districts; "完成" turns the three wheel positions back into names
 * through areaText. The static helpers read AREAS by position, so a wheel index and its array
 * index always match.
 */
package com.quateren.meiyun.ui.shopping;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quateren.meiyun.utils.UIUtils;
import com.quateren.meiyun.view.pickerview.ArrayWheelAdapter;
import com.quateren.meiyun.view.pickerview.WheelView;
import com.quateren.yuejing.R;

/**
 * Base of the address screens. It offers the area picker: three wheels for province, city and
 * district, where the city wheel follows the province and the district wheel the city. "完成"
 * writes "province city district" into the target view.
 */
public class BaseAddressActivity extends ShopBaseActivity {

    /**
     * The areas offered: per province its name, then per city its name followed by its districts.
     */
    static final String[][][] AREAS = {
            {{"北京市"}, {"北京市", "东城区", "西城区", "朝阳区", "海淀区", "丰台区"}},
            {{"上海市"}, {"上海市", "黄浦区", "徐汇区", "长宁区", "静安区", "浦东新区"}},
            {{"广东省"}, {"广州市", "越秀区", "海珠区", "天河区", "白云区"},
                    {"深圳市", "罗湖区", "福田区", "南山区", "宝安区"}},
            {{"浙江省"}, {"杭州市", "上城区", "西湖区", "滨江区", "余杭区"},
                    {"宁波市", "海曙区", "江北区", "鄞州区"}},
            {{"江苏省"}, {"南京市", "玄武区", "秦淮区", "鼓楼区", "建邺区"},
                    {"苏州市", "姑苏区", "虎丘区", "吴中区"}},
            {{"四川省"}, {"成都市", "锦江区", "青羊区", "金牛区", "武侯区"}},
            {{"湖北省"}, {"武汉市", "江岸区", "江汉区", "武昌区", "洪山区"}},
    };

    /**
     * Made once and reused on later openings; the wheels inside are inflated anew on each call.
     */
    private PopupWindow popupWindow;

    /** Opens the area picker; "完成" puts the chosen area into target. */
    protected void initPopupWindow(final TextView target) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this);
        }
        View view = View.inflate(this, R.layout.view_popupwindow_select_address, null);
        final WheelView wheelProvince = (WheelView) view.findViewById(R.id.wheel_provice);
        final WheelView wheelCity = (WheelView) view.findViewById(R.id.wheel_city);
        final WheelView wheelDistrict = (WheelView) view.findViewById(R.id.wheel_district);

        wheelProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, provinces()));
        wheelProvince.setVisibleItems(5);
        wheelCity.setVisibleItems(5);
        wheelDistrict.setVisibleItems(5);
        wheelProvince.setOnWheelChangedListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The city position is reset before its list is replaced, so it stays in range
                // when the new province has fewer cities, e.g. moving from 广东省 with two cities to
                // 北京市 with one.
                wheelCity.setCurrentItem(0);
                wheelCity.setViewAdapter(new ArrayWheelAdapter<String>(BaseAddressActivity.this, cities(newValue)));
                wheelDistrict.setCurrentItem(0);
                // Districts follow the first city of the new province, matching the reset city
                // wheel.
                wheelDistrict.setViewAdapter(new ArrayWheelAdapter<String>(BaseAddressActivity.this,
                        districts(newValue, 0)));
            }
        });
        wheelCity.setOnWheelChangedListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                wheelDistrict.setCurrentItem(0);
                // The province is read from its wheel, so the districts match whichever province
                // is showing.
                wheelDistrict.setViewAdapter(new ArrayWheelAdapter<String>(BaseAddressActivity.this,
                        districts(wheelProvince.getCurrentItem(), newValue)));
            }
        });
        // The listeners react only to changes, so the lists for province 0 and city 0 are loaded
        // here by hand.
        wheelCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities(0)));
        wheelDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, districts(0, 0)));

        view.findViewById(R.id.tv_close_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_comple_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.setText(areaText(wheelProvince.getCurrentItem(), wheelCity.getCurrentItem(),
                        wheelDistrict.getCurrentItem()));
                popupWindow.dismiss();
            }
        });
        UIUtils.initPopupWindow(popupWindow, view);
    }

    static String[] provinces() {
        String[] names = new String[AREAS.length];
        for (int i = 0; i < AREAS.length; i++) {
            // Row 0 of each province holds just its name, so [i][0][0] is the province name.
            names[i] = AREAS[i][0][0];
        }
        return names;
    }

    static String[] cities(int province) {
        String[][] area = AREAS[province];
        // One less than the row count because row 0 is the province name; for 广东省 this gives
        // {"广州市", "深圳市"}.
        String[] names = new String[area.length - 1];
        for (int i = 1; i < area.length; i++) {
            names[i - 1] = area[i][0];
        }
        return names;
    }

    static String[] districts(int province, int city) {
        // City c sits in row c + 1 and its first cell is the city name, so copying from index 1
        // leaves the districts, e.g. districts(2, 1) reads the 深圳市 row and gives {"罗湖区", "福田区",
        // "南山区", "宝安区"}.
        String[] row = AREAS[province][city + 1];
        String[] names = new String[row.length - 1];
        System.arraycopy(row, 1, names, 0, names.length);
        return names;
    }

    /** "province city district" for the wheel positions, e.g. "广东省 深圳市 南山区". */
    static String areaText(int province, int city, int district) {
        // Rebuilds the name lists for the given positions, so a position outside them throws
        // ArrayIndexOutOfBoundsException.
        return provinces()[province] + " " + cities(province)[city] + " " + districts(province, city)[district];
    }
}
