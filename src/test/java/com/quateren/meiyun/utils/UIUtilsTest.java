/*
 * Drives two dialogs from UIUtils under Robolectric. Each test builds a bare Activity, calls a
 * UIUtils method that shows a dialog, fetches that dialog with ShadowDialog.getLatestDialog,
 * clicks its views by id and checks what the listener received. The temperature test reads the
 * title and the value handed over when btn_neg is clicked. The alert test records each button
 * click, in order, into one shared StringBuilder.
 */
package com.quateren.meiyun.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.quateren.meiyun.view.pickerview.WheelView;
import com.quateren.yuejing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The hand entry of a temperature (records today's or a past day's bbt) and the two-button alert
 * whose left and right buttons the screens give different jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class UIUtilsTest {

    @Test
    public void temperatureDialogGivesWholeDegreesAndHundredths() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener write the result back; 0 shows that
        // nothing has arrived yet.
        final float[] chosen = {0};
        UIUtils.setTemplatureAlert(activity, "2024-03-09", new UIUtils.OnFinishSelected() {
            @Override
            public void onSelected(float temperature) {
                chosen[0] = temperature;
            }
        });
        // getLatestDialog gives the dialog the call above just showed, so the lookups below reach
        // its views and not an older dialog's.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("记录3月9日体温", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        dialog.findViewById(R.id.btn_neg).performClick();
        // Neither wheel is touched, so the click on btn_neg is expected to hand over the dialog's
        // starting value of 36.05, compared exactly with a delta of 0.
        assertEquals(36.05f, chosen[0], 0f);

        UIUtils.setTemplatureAlert(activity, "2024-03-10", new UIUtils.OnFinishSelected() {
            @Override
            public void onSelected(float temperature) {
                chosen[0] = temperature;
            }
        });
        dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.leftWv)).setCurrentItem(37 - 34);
        ((WheelView) dialog.findViewById(R.id.rightWv)).setCurrentItem(45);
        dialog.findViewById(R.id.btn_neg).performClick();
        // Worked case: left item 3 counts up from 34 to give 37 degrees, and right item 45 gives
        // 0.45, so 37 + 0.45 = 37.45; the dialog must also be closed after the click.
        assertEquals(37.45f, chosen[0], 0f);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alertButtonsReachTheirListenerMethod() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder clicks = new StringBuilder();
        UIUtils.AlertClickListener listener = new UIUtils.AlertClickListener() {
            @Override
            public void onRightButtonClick() {
                clicks.append("R");
            }

            @Override
            public void onLeftButtonClick() {
                clicks.append("L");
            }
        };
        // The left label "考虑一下" is expected on btn_neg, so btn_pos holds the right label, and the
        // click below is on btn_pos.
        UIUtils.builderAlert(activity, "提示", "msg", "考虑一下", "确定", listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("考虑一下", ((TextView) dialog.findViewById(R.id.btn_neg)).getText().toString());
        dialog.findViewById(R.id.btn_pos).performClick();
        UIUtils.builderAlert(activity, "提示", "msg", "确定", "取消", listener);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        // Order matters: btn_pos of the first dialog must reach onRightButtonClick and btn_neg of
        // the second must reach onLeftButtonClick, giving "RL"; swapped buttons would give "LR".
        assertEquals("RL", clicks.toString());
    }
}
