/*
 * Shown when an alarm fires: it briefly forces the screen on, shows a dialog with the message
 * passed in the "content" extra, and plays the chosen sound. The sound comes from the stored
 * "audio_index" setting, where 0 means the default ring and 1 to 3 pick entries of audioRes.
 * Tapping the dialog button stops the sound, opens MainActivity with "from" set to "alarm", and
 * finishes; cancelling the dialog or pressing back also ends the activity.
 */
package com.quateren.meiyun.ui.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.ui.MainActivity;
import com.quateren.meiyun.utils.SoundManager;
import com.quateren.meiyun.view.MyAlertDialog;
import com.beiyunda.darensd.R;

public class AlarmActivity extends BaseActivity {
    private Handler mTimeHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty full-size layout serves as the backdrop, since the dialog carries all the
        // content.
        View view = new LinearLayout(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(view);
        PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // These flags turn the screen on at acquire time and keep it lit a little longer after
        // release.
        final PowerManager.WakeLock mPowerWakeLock = pm.newWakeLock((PowerManager.FULL_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE), "AlarmActivity");
        mPowerWakeLock.acquire();

        // The lock is held for only 5000 ms; the dialog and sound carry on after the screen may
        // sleep again.
        mTimeHandler.postDelayed(new Runnable() {
            public void run() {
                mPowerWakeLock.release();
            }
        }, 5000);
        String msg = getIntent().getStringExtra("content");
        showAlarmAlert(this, msg);

        int audioIndex = MeiyunApplication.getSharedPreferencesUtil().getValue("audio_index", 0);
        // Any running sound is stopped first so two sounds never overlap; a stored index of 2, for
        // example, plays audioRes[1].
        if(audioIndex > 0) {
            SoundManager.getInstance().stopSound();
            SoundManager.getInstance().playSound(audioRes[audioIndex-1], 3);
        } else {
            SoundManager.getInstance().stopSound();
            SoundManager.getInstance().playDefaultRing();
        }
    }

    private void showAlarmAlert(Context context, String msg) {
        // Touches outside are ignored, so the dialog ends only through its button or a cancel such
        // as back, and both finish the activity.
        MyAlertDialog myDialog = (MyAlertDialog)new MyAlertDialog(this);
        myDialog.builder().setTitle("闹钟提醒")
                .setMsg(msg).setNegativeButton("我知道了",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundManager.getInstance().stopSound();
                        Intent i = new Intent(AlarmActivity.this, MainActivity.class);
                        i.putExtra("from", "alarm");
                        startActivity(i);
                        finish();
                    }
                }).setCanceledOnTouchOutside(false).
                setCancelLintener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        finish();
                    }
                }).show();
    }

    /**
     * The order must match positions 1 to 3 of the sound list in AlarmRemenderActivity, since the
     * stored index minus one selects the entry here.
     */
    private static int[] audioRes = {R.raw.see_you_again, R.raw.tonghua, R.raw.tiankongzhicheng};

    public void onBackPressed() {
        super.onBackPressed();
        SoundManager.getInstance().stopSound();
    }
}
