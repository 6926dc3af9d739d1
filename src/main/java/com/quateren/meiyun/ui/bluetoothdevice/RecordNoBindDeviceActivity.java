/*
 * Lets the user record a temperature without a bound device: by hand for today, through the
 * device-reading screen, or through the batch month screen, along with a purchase link and a help
 * screen. Both single-record paths pass through checkLoginBeforeRecordAlert, which stops a guest
 * whose today record has no temperature with a login prompt. Going on leads to showTempDialog or
 * startRecordtempUI, and a successful login returns through onActivityResult.
 */
package com.quateren.meiyun.ui.bluetoothdevice;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.model.DataRecord;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.login.LoginWithPwdActivity;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.yuejing.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

public class RecordNoBindDeviceActivity extends BaseDeviceActivity{
    private View gotoView;
    private View bindView;
    private View recordView;
    private ImageView imageView_back;
    private TextView tv_bind_or_record;

    private static String templetrueUnit;

    private int PERIOD_MAX_DAY = 43;
    private int PERIOD_MIN_DAY = 34;
    /**
     * Request code sent with the login screen and checked in onActivityResult.
     */
    private int LOGIN_SUCCESS = 1;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_bind_device_record);
    }

    UserInfoBean user;

    @Override
    protected void initView() {
        user = GlobalManager.getManager().getUserInfoBean();
        gotoView = findViewById(R.id.ll_buy_hardware_activity_temp);
        recordView = findViewById(R.id.tv_mantral_record);
        bindView = findViewById(R.id.iv_device);
        tv_bind_or_record = findViewById(R.id.tv_bind_or_record);
        imageView_back = findViewById(R.id.iv_back_btn);
        templetrueUnit = getString(R.string.temperlature_unit_text);
    }



    @Override
    protected void setListener() {
        // Opens the link in whatever app handles it; when none does, startActivity throws
        // ActivityNotFoundException and the in-app ZhongchouActivity is shown instead.
        gotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Uri uri = Uri.parse("bbs.vendor.example/index.php/api/vendor/crowdfunding");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Intent intent = new Intent(RecordNoBindDeviceActivity.this,ZhongchouActivity.class);
                    startActivity(intent);
                    ex.printStackTrace();
                }

            }
        });

        // Type 0 leads to the device-reading screen; type 1, below, leads to the manual dialog.
        bindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkLoginBeforeRecordAlert(0);
            }
        });

        recordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(RecordNoBindDeviceActivity.this,"Click_Record_TemperatureByHand");
                checkLoginBeforeRecordAlert(1);
            }
        });

        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.record_more_temp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(RecordNoBindDeviceActivity.this,"Click_Record_BatchEntryTemperature");
                startActivity(new Intent(RecordNoBindDeviceActivity.this, RecordMoreTempActivity.class));
            }
        });

        tv_bind_or_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RecordNoBindDeviceActivity.this, RecordHandOrBindCommentActivity.class));
            }
        });
    }

    /**
     * A guest, whose records are keyed by device id, with today's record missing or at temperature
     * 0 is asked to log in first, since credit is granted only to a logged-in user. The right
     * button carries on without login, and the left one opens login for a result handled in
     * onActivityResult.
     */
    private void checkLoginBeforeRecordAlert(final int type) {
        UserInfoBean userInfoBean = GlobalManager.getManager().getUserInfoBean();
        String userId = userInfoBean == null ? GlobalManager.getManager().getDeviceUuid() : userInfoBean.getUserId();
        DataRecord dataRecord = GlobalManager.getManager().getUserDataMgr().getDataRecordByDate(userId, DateCommonUtils.getToday());
        if (userInfoBean == null && (dataRecord == null || dataRecord.getBbt() == 0)) {
            UIUtils.builderAlert(this, getString(R.string.bluetooth_alert_title),
                    "为确保积分能顺利记录到你的账号，请您先登录", "火速登录", "放弃积分", new UIUtils.AlertClickListener() {
                        @Override
                        public void onRightButtonClick() {
                            if (type == 1) {
                                showTempDialog();
                            } else {
                                startRecordtempUI();
                            }
                        }

                        @Override
                        public void onLeftButtonClick() {
                            Intent intent = new Intent(RecordNoBindDeviceActivity.this, LoginWithPwdActivity.class);
                            startActivityForResult(intent, LOGIN_SUCCESS);
                        }
                    });
        } else {
            if (type == 1) {
                showTempDialog();
            } else {
                startRecordtempUI();
            }
        }
    }

    /**
     * Opens the device-reading screen tagged with the from-value "record", and finishes this one
     * so that going back does not return here.
     */
    private void startRecordtempUI() {
        Intent intent = new Intent(RecordNoBindDeviceActivity.this, NewReadDeviceActivity.class);
        intent.putExtra("bluetooth_device_address_bind_from","record");
        startActivity(intent);
        finish();
    }

    /**
     * Shows the shared temperature dialog titled with today's date string; on selection it stores
     * the value as today's temperature and finishes.
     */
    private void showTempDialog(){
        MobclickAgent.onEvent(this,"Record_TemperatureByHand");
        UIUtils.setTemplatureAlert(this, DateCommonUtils.getTodayStr(), new UIUtils.OnFinishSelected() {
            @Override
            public void onSelected(float temperature_int) {
                MyLog.i("temp" + temperature_int);
                Date today = DateCommonUtils.getToday();
                UserInfoBean userInfoBean = GlobalManager.getManager().getUserInfoBean();
                String userId = userInfoBean != null ? userInfoBean.getUserId() : GlobalManager.getManager().getDeviceUuid();
                DataRecord dataRecord = GlobalManager.getManager().getUserDataMgr().getDataRecordByDate(userId, today);
                // The today_add_credit flag is set only when today had no record yet, not when an
                // existing value is overwritten.
                if (dataRecord == null) {
                    MeiyunApplication.getSharedPreferencesUtil().setValue("today_add_credit", true);
                    MyLog.i("add_credit =" + String.valueOf("today_add_credit"));
                    dataRecord = new DataRecord(userId, today);
                }
                // setBbt replaces any earlier value for today.
                dataRecord.setBbt(temperature_int);
                GlobalManager.getManager().getUserDataMgr().saveDataRecord(dataRecord);
                // Credit is requested only for a logged-in user; guest entries are saved under the
                // device id.
                if (userInfoBean != null) {
                    GlobalManager.getManager().getCreditOperate().addCredit(userInfoBean, DateCommonUtils.format(dataRecord.getRecordDate()));
                }
                finish();
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login it always continues to the device-reading screen, whichever
        // record path raised the prompt.
        if (requestCode == LOGIN_SUCCESS && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(RecordNoBindDeviceActivity.this, NewReadDeviceActivity.class);
            intent.putExtra("bluetooth_device_address_bind_from","record");
            startActivity(intent);
            finish();
        }
    }
}
