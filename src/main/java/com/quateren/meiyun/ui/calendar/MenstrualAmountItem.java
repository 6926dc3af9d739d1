/*
 * Rating row with four levels. It inflates a layout, wires four tap areas to four level
 * indicators, and on a tap at index i fills indicators 0 through i and empties the rest. It then
 * reports i + 1 to the callback. Callers can also call change directly to display a stored level,
 * where -1 or less shows all levels empty.
 */
package com.quateren.meiyun.ui.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.beiyunda.darensd.R;

/**
 * 月经量评级
 */
public class MenstrualAmountItem extends RelativeLayout {

    /**
     * 个数，可配置
     */
    private int length = 4;

    /**
     * The arrays take their size from length when fields initialize, but init looks up only four
     * fixed ids, so length must not exceed four.
     */
    private View[] rateView = new View[length];//等级图

    private View[] clickView = new View[length];

    /**
     * 选中回调
     *
     */
    private SelectCallback callback;

    public void setCallback(SelectCallback callback) {
        this.callback = callback;
    }

    public interface SelectCallback {
        void onSelected(int amount);
    }

    public MenstrualAmountItem(Context context) {
        this(context, null);
    }

    public MenstrualAmountItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenstrualAmountItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_menstrual_amount_item, this);
        int resId[] = {
                R.id.ll_rate_0, R.id.ll_rate_1, R.id.ll_rate_2, R.id.ll_rate_3
        };
        int rateIds[] = {
                R.id.progress_0, R.id.progress_1, R.id.progress_2, R.id.progress_3
        };
        // Each listener is given its own index, so a tap needs no view lookup to know its level.
        for (int i = 0; i < length; i++) {
            rateView[i] = view.findViewById(rateIds[i]);
            clickView[i] = view.findViewById(resId[i]);
            clickView[i].setOnClickListener(new RataClickListener(i));//点击事件
        }
    }

    /**
     * 等级选择修改
     *
     * @param select 当前选中
     */
    public void change(int select) {
        // A negative select clears every level, for example when no amount has been recorded.
        if (select < 0) {
            for (int i = 0; i < length; i++) {
                rateView[i].setBackgroundResource(R.drawable.less_blood);
            }
        } else {
            // Values past the top are clamped. For example, change(7) becomes 3 and fills all four
            // indicators; change(1) fills indices 0 and 1 and empties 2 and 3.
            if(select>=length-1){
                select = length-1;
            }
            for (int i = 0; i <= select; i++) {
                rateView[i].setBackgroundResource(R.drawable.more_blood);
            }
            for (int i = select + 1; i < length; i++) {
                rateView[i].setBackgroundResource(R.drawable.less_blood);
            }
        }
    }


    private class RataClickListener implements OnClickListener {
        private int i;

        public RataClickListener(int i) {
            this.i = i;
        }

        @Override
        public void onClick(View view) {
            change(i);
            if (MenstrualAmountItem.this.callback != null) {
                // The callback receives a 1-based amount, one more than the index change takes, so
                // amount 2 corresponds to change(1).
                MenstrualAmountItem.this.callback.onSelected(i+1);
            }
        }
    }

}
