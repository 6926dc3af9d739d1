/*
 * Lets the user switch the daily alarm reminder on or off, pick its time and pick its sound,
 * saving each choice in shared preferences under "is_show_alarm", "alarm_hour", "alarm_minute" and
 * "audio_index". onCreate reads those values and then builds two rows with initItemView. Row id 0
 * opens a time wheel whose confirm button saves the time and schedules a one-shot AlarmManager
 * broadcast. Row id 1 opens a single-choice sound list. Choosing its first entry opens the
 * platform ringtone picker, whose result onActivityResult writes as the device's default alarm
 * tone.
 */
package com.quateren.meiyun.ui.mine;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.ScreenInfo;
import com.quateren.meiyun.utils.SharedPreferencesUtil;
import com.quateren.meiyun.utils.SoundManager;
import com.quateren.meiyun.view.MyAlertDialog;
import com.quateren.meiyun.view.MySlipSwitch;
import com.quateren.meiyun.view.WheelMain;
import com.beiyunda.darensd.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AlarmRemenderActivity extends BaseActivity {

    /**
     * Formats only hour and minute in 24-hour form, such as 07:30, for the time row.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

    private View shardPanel;
    private View rlCover;

    private Animation showAnim;
    private Animation hideAnim;
    private LinearLayout parentView;

    /**
     * The index order is what "audio_index" stores: 0 goes through the system picker, and 1 to 3
     * match the bundled sounds played in createDialog and AlarmActivity.
     */
    private String[] audioStr = {"系统铃声", "后会有期", "童话", "天空之城"};
    /**
     * Mirrors the switch and decides whether the settings rows are visible.
     */
    private boolean isShowAlarm;
    SharedPreferencesUtil spu;
    /**
     * Stored sound position, used only to label the sound row when the screen opens.
     */
    private int audioIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_remender);
        initTitlebar();

        spu = MeiyunApplication.getSharedPreferencesUtil();
        // With nothing saved yet, the defaults are switch on, system sound and 07:30.
        isShowAlarm = spu.getValue("is_show_alarm", true);
        audioIndex = spu.getValue("audio_index", 0);

        int hour = spu.getValue("alarm_hour", 7);
        int min = spu.getValue("alarm_minute", 30);

        MySlipSwitch switchBtn = (MySlipSwitch)findViewById(R.id.switch_btn);
        switchBtn.setImageResource(R.drawable.switch_background_open, R.drawable.switch_background_close, R.drawable.switch_button);
        // The state is set before the listener is attached, so the initial value is not written
        // back to preferences.
        switchBtn.setSwitchState(isShowAlarm);
        switchBtn.setOnSwitchListener(new MySlipSwitch.OnSwitchListener() {
            @Override
            public void onSwitched(boolean isSwitchOn) {
                // The listener uses parentView, which is assigned just below; it only runs on a
                // later user toggle, by which time the field is set. Each toggle is saved at once,
                // so there is no separate save step.
                if (isSwitchOn) {
                    parentView.setVisibility(View.VISIBLE);
                    isShowAlarm = true;
                    spu.setValue("is_show_alarm", true);
                } else {
                    parentView.setVisibility(View.GONE);
                    isShowAlarm = false;
                    spu.setValue("is_show_alarm", false);
                }
            }
        });

        parentView = (LinearLayout)this.findViewById(R.id.ll_set_alarm_parent);
        // Rows are hidden, not removed, when the alarm is off, so they reappear unchanged when it
        // is switched back on.
        parentView.setVisibility(isShowAlarm ? View.VISIBLE : View.GONE);

        // Only hour and minute matter here; today's date is filled in but never shown.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, min);

        String title1=this.getString(R.string.mine_sub_title_alarm_time);
        String value1=sdf.format(cal.getTime());
        // Row id 0 marks the time row, which initItemView uses to choose its dialog.
        InfoMenuItem data=new InfoMenuItem(0,title1,value1);

        View item = initItemView(data);
        parentView.addView(item);

        String title2=this.getString(R.string.mine_sub_title_alarm_sound);
        // audioStr is indexed directly by the stored value, which createDialog writes as a list
        // position from 0 to 3.
        String value2= audioStr[audioIndex];
        InfoMenuItem data2=new InfoMenuItem(1,title2,value2);
        item = initItemView(data2);
        parentView.addView(item);
    }

    /**
     * Inflates one row, fills its title and value, and attaches a click handler; the value view is
     * captured so the opened dialog can rewrite its text in place.
     */
    private View initItemView(final InfoMenuItem data) {
        LayoutInflater inflater=getLayoutInflater();
        // Inflated without a parent; the caller adds the returned view to parentView.
        View converView = inflater.inflate(R.layout.remender_list_item, null);

        TextView subNameView=(TextView)converView.findViewById(R.id.tv_item_sign);
        final TextView countView=(TextView)converView.findViewById(R.id.tv_tips_text);
        subNameView.setText(data.title);
        countView.setText(data.value);

        converView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Row id 0 opens the time wheel, and any other id opens the sound list.
                if(data.id == 0) {
                    showTimeAlert(data.title, data.id, countView);
                } else {
                    Dialog dialog = createDialog(AlarmRemenderActivity.this, audioStr, countView, 0);
                    dialog.show();
                }
            }
        });

        return converView;
    }


    private void startShowSharePanel(){
        shardPanel.setVisibility(View.VISIBLE);
        rlCover.setVisibility(View.VISIBLE);
        shardPanel.setAnimation(showAnim);
        shardPanel.startAnimation(showAnim);
    }


    private void startHideSharePanel(){
        shardPanel.setVisibility(View.GONE);
        rlCover.setVisibility(View.GONE);
        shardPanel.setAnimation(hideAnim);
        shardPanel.startAnimation(hideAnim);
    }

    private void initTitlebar() {
        TextView titleView= (TextView) this.findViewById(R.id.tv_title_text);
        titleView.setText(R.string.mine_sub_title_remember);

        View backView = this.findViewById(R.id.iv_back_btn);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlarmRemenderActivity.this.finish();
            }
        });
    }

    /**
     * Handles only the ringtone picker's result; resultCode is not checked, and only the picked
     * URI decides whether anything changes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RINGTONE_NOTIFICATION) {
            // If the picker returns no data intent, the read throws and the catch just prints it,
            // leaving the default tone unchanged.
            try {
                Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                if (uri != null) {
                    // This changes the device-wide default alarm tone, not a value stored by this
                    // app.
                    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, uri);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holder for one settings row: id 0 is the time row and 1 the sound row; imageUrl is not set
     * anywhere in this class.
     */
    public class InfoMenuItem{
        public int id;
        public String imageUrl;
        public String title;
        public String value;

        public InfoMenuItem(int id, String title, String value) {
            super();
            this.id = id;
            this.title = title;
            this.value = value;
        }
    }

    /**
     * Opens a time wheel preset to the current time; on confirm it saves the picked time, updates
     * the row text and schedules the next alarm.
     */
    private void showTimeAlert(String title, int id, final TextView showView) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View rootAlter = inflater.inflate(R.layout.timepicker, null);

        ScreenInfo screenInfo = new ScreenInfo(this);
        final WheelMain wheelMain = new WheelMain(rootAlter,true,this);

        wheelMain.screenheight = screenInfo.getHeight();

        // c is captured when the dialog opens, so the passed-time test compares against that
        // moment and the alarm keeps its seconds and milliseconds.
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        final int currentHour = c.get(Calendar.HOUR_OF_DAY);
        final int currentMinute = c.get(Calendar.MINUTE);

        wheelMain.initTimePicker(currentHour, currentMinute);

        MyAlertDialog myDialog = (MyAlertDialog)new MyAlertDialog(this).builder().setTitle(title).setView(rootAlter).setNegativeButton(getString(R.string.first_set_period_commit),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text is split on a space and its second part on ':', so it needs a
                        // form like "x 21:05", which gives hour 21 and minute 5.
                        String times = wheelMain.getTime();
                        String arrTime[] = times.split(" ")[1].split(":");
                        int hour = Integer.valueOf(arrTime[0]);
                        int min = Integer.valueOf(arrTime[1]);
                        spu.setValue("alarm_hour", hour);
                        spu.setValue("alarm_minute", min);
                        MyLog.i("Alarm hour = " + hour + "minute = " + min);

                        // A time already passed today fires tomorrow
                        if ((currentHour > hour) || (currentHour == hour && currentMinute > min) ) {
                            // Opened at 08:15 with 07:30 picked, 8 > 7, so the date moves one day
                            // ahead; picking 08:15 itself stays on today.
                            c.add(Calendar.DATE, 1);
                        }
                        c.set(Calendar.HOUR_OF_DAY, hour);
                        c.set(Calendar.MINUTE, min);
                        showView.setText(sdf.format(c.getTime()));

                        // The same action, request code 0 and FLAG_CANCEL_CURRENT mean each
                        // confirm replaces the previous pending intent, so only the latest time
                        // stays scheduled.
                        Intent intent = new Intent("com.quateren.smartmami.alarm_everyday");
                        PendingIntent sender = PendingIntent.getBroadcast(AlarmRemenderActivity.this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                        // set fires once at this wall-clock time and wakes the device; nothing
                        // here repeats it daily.
                        am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);

                        MyLog.i("Alarm hour = " + DateCommonUtils.getDateString(c.getTime()));
                    }
                });
        myDialog.show();
    }

    /**
     * Builds the sound list with nothing preselected. Each tap plays a preview or opens the
     * ringtone picker, then labels the row and saves the tapped position as "audio_index". Both
     * the OK button and cancelling stop the preview.
     */
    private Dialog createDialog(Context context, final CharSequence[] items, final View itemView, int itemId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                //添加播放声音
                if(id == 1) {
                    SoundManager sm = SoundManager.getInstance();
                    sm.playSound(R.raw.see_you_again,3);
                } else if(id == 2) {
                    SoundManager sm = SoundManager.getInstance();
                    sm.playSound(R.raw.tonghua,3);
                } else if(id == 3) {
                    SoundManager sm = SoundManager.getInstance();
                    sm.playSound(R.raw.tiankongzhicheng,3);
                } else {
                    // Position 0 stops any preview and hands the choice to the system ringtone
                    // picker, whose result comes back to onActivityResult under
                    // RINGTONE_NOTIFICATION.
                    SoundManager.getInstance().stopSound();
                    Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "设置闹钟铃声");
                    startActivityForResult(intent, RINGTONE_NOTIFICATION);
                }
                ((TextView)itemView).setText(items[id]);
                // The position is saved on every tap rather than on OK, so the last tapped entry
                // sticks even if the dialog is then cancelled.
                spu.setValue("audio_index", id);
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                SoundManager.getInstance().stopSound();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                SoundManager.getInstance().stopSound();
            }
        });
        return builder.create();
    }

    /**
     * Request code that ties the ringtone picker's result to onActivityResult.
     */
    protected static final int RINGTONE_NOTIFICATION = 0;

    /**
     * Looks up the media row whose file path equals str, marks it as alarm and music, and makes
     * its content URI the device's default alarm tone; nothing happens if no row matches.
     */
    public void setRington (String str, String name) {
        ContentValues values = new ContentValues();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = this.getContentResolver().query(uri, null, MediaStore.MediaColumns.DATA + "=?", new String[] {str}, MediaStore.Audio.Media._ID);
        if (cursor != null && cursor.moveToFirst()) {
            String id = cursor.getString(0);
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            values.put(MediaStore.Audio.Media.IS_MUSIC, true);
            this.getContentResolver().update(uri, values, MediaStore.MediaColumns.DATA + "=?", new String[] {str});
            // The row's _ID is appended to the audio collection URI, so an id of 42 gives that
            // collection's URI ending in /42.
            Uri newuri = ContentUris.withAppendedId(uri, Long.valueOf(id));
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, newuri);
        }
    }

}
