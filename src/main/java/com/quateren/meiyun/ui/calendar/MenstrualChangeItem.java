/*
 * Labelled slide-switch row. It inflates its layout and gives the MySlipSwitch three images: the
 * two backgrounds and the thumb. Two independent flags drive it. showCome picks which of two label
 * strings is shown, and showYes sets the switch position.
 */
package com.quateren.meiyun.ui.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.view.MySlipSwitch;

/**
 * 设置界面的滑动开关组件
 */
public class MenstrualChangeItem extends RelativeLayout {
    private boolean showCome;

    private boolean showYes;

    private TextView itemName;

    /**
     * The switch is public, so callers can attach listeners or read it directly.
     */
    public MySlipSwitch yesBtn;

    public MenstrualChangeItem(Context context) {
        this(context, null);
    }

    public MenstrualChangeItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenstrualChangeItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_set_menstrual_item, this);
        itemName = (TextView) view.findViewById(R.id.tv_item_other);
        yesBtn = (MySlipSwitch) view.findViewById(R.id.iv_set_yes);
        yesBtn.setImageResource(R.drawable.mentrual_regular_bg, R.drawable.mentrual_no_regular_bg, R.drawable.switch_button);
        // showCome is still false at this point, so the switch always starts in the false state
        // until a setter runs.
        yesBtn.setSwitchState(isShowCome());
    }


    public boolean isShowCome() {
        return showCome;
    }

    public void setShowCome(boolean showCome) {
        this.showCome = showCome;
        // Setting the flag also swaps the label, so the text cannot drift from the flag.
        itemName.setText(showCome ? R.string.status_yuejing : R.string.mentrual_day_go);
    }

    public boolean isShowYes() {
        return showYes;
    }

    /**
     * The flag changes only through this setter. If the switch is toggled on screen, isShowYes
     * keeps returning the last value passed here.
     */
    public void setShowYes(boolean isSelect) {
        this.showYes = isSelect;
        yesBtn.setSwitchState(this.showYes);
    }

}
