/*
 * Edits one existing delivery address. The launching Intent supplies the current name, phone,
 * area, street address, default flag and address_id, and initData copies them into the form. Save
 * validates the form, merges area and street into one detail string and sends it with
 * modifyAddress. Delete opens a confirm popup whose right button removes the address on the server
 * and returns a result to the caller. Both server calls need the UserInfoBean read in onCreate.
 * initView must run before initData and initListener, because those two use the views it binds.
 */
package com.quateren.meiyun.ui.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.AddressData;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.NetworkUtil;
import com.quateren.meiyun.utils.StringUtil;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.meiyun.view.MySlipSwitch;

public class EditAddressActivity extends BaseAddressActivity {
    private TextView tv_delete;
    private UserInfoBean user;
    private PopupWindow popWindow;
    private EditText et_Name, et_Phone;
    private MySlipSwitch mySlipSwitch;
    /**
     * Holds the default-address flag. It is seeded from the Intent, changed by the switch listener
     * and sent with the save request.
     */
    private boolean is_default_address;
    private TextView et_Area;
    private EditText et_Address;
    private TextView tv_save_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.beiyunda.darensd.R.layout.activity_edit_address);
        // Read once at creation. If it is null, both save and delete return without doing
        // anything.
        user = GlobalManager.getManager().getUserInfoBean();
        initTitleBar();
        initView();
        initData();
        initListener();
    }

    private void initTitleBar() {
        ((TextView) findViewById(com.beiyunda.darensd.R.id.tv_title)).setText("编辑收货地址");
        findViewById(com.beiyunda.darensd.R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        tv_delete = (TextView) findViewById(com.beiyunda.darensd.R.id.tv_delete_address);
        et_Name = (EditText) findViewById(com.beiyunda.darensd.R.id.et_people_name);
        et_Phone = (EditText) findViewById(com.beiyunda.darensd.R.id.et_people_phone);
        et_Area = (TextView) findViewById(com.beiyunda.darensd.R.id.et_people_area);
        et_Address = (EditText) findViewById(com.beiyunda.darensd.R.id.et_people_address);
        tv_save_btn = (TextView) findViewById(com.beiyunda.darensd.R.id.tv_save_btn);
        mySlipSwitch = (MySlipSwitch) findViewById(com.beiyunda.darensd.R.id.switch_btn_default_address);
        mySlipSwitch.setImageResource(com.beiyunda.darensd.R.drawable.mentrual_regular_bg, com.beiyunda.darensd.R.drawable.mentrual_no_regular_bg, com.beiyunda.darensd.R.drawable.switch_button);
    }

    private void initData() {
        if (getIntent() != null) {
            et_Name.setText(getIntent().getStringExtra("people_name"));
            et_Phone.setText(getIntent().getStringExtra("people_phone"));
            et_Area.setText(getIntent().getStringExtra("people_area"));
            et_Address.setText(getIntent().getStringExtra("people_address"));
            // A missing is_default extra counts as true, so the switch then starts in the on
            // position.
            is_default_address = getIntent().getBooleanExtra("is_default", true);
            mySlipSwitch.setSwitchState(is_default_address);
        }
    }

    private void initListener() {
        et_Area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The area is a TextView filled through the inherited popup picker rather than
                // typed in.
                initPopupWindow(et_Area);
            }
        });

        mySlipSwitch.setOnSwitchListener(new MySlipSwitch.OnSwitchListener() {
            @Override
            public void onSwitched(boolean isSwitchOn) {
                is_default_address = isSwitchOn;
                MyLog.i("is_default_address" + is_default_address);
            }
        });

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLog.i("删除按钮被点击了!");
                //弹出popupwindow
                delAddress();
            }
        });

        tv_save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user == null) {
                    return;
                }
                String people_Name = et_Name.getText().toString().trim();
                String people_Phone = et_Phone.getText().toString().trim();
                String people_Area = et_Area.getText().toString().trim();
                String people_Address = et_Address.getText().toString().trim();
                // The phone format is checked before the emptiness check, so an invalid phone is
                // reported first even when other fields are blank.
                if (!StringUtil.isPhoneNumber(people_Phone)) {
                    Toast.makeText(EditAddressActivity.this, "请输入合法的电话号码!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(people_Name) || TextUtils.isEmpty(people_Phone) || TextUtils.isEmpty(people_Area) || TextUtils.isEmpty(people_Address)) {
                    Toast.makeText(EditAddressActivity.this, "信息不完整", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Without a network the save stops here without any message.
                if (!NetworkUtil.isNetworkAvailable(EditAddressActivity.this)) {
                    return;
                }
                String detail_addrss;
                // The area is put in front of the street text unless the shorter of the two
                // strings is a prefix of the longer one. Example: area "AB" and address "ABCD"
                // match on "AB", so only "ABCD" is sent. With area "AB" and address "XYZ", "AB
                // XYZ" is sent.
                if(people_Area.length()>=people_Address.length()&&!people_Address.startsWith(people_Area.substring(0,people_Address.length()))||people_Area.length()<people_Address.length()&&!people_Area.startsWith(people_Address.substring(0,people_Area.length()))) {
                    detail_addrss = people_Area + " " + people_Address;
                }else {
                    detail_addrss = people_Address;
                }
                AddressData addressData = new AddressData(user.getUserId(), people_Name, people_Phone, detail_addrss, is_default_address);
                // address_id picks which server record is changed; a missing extra gives 0.
                addressData.setId(getIntent().getIntExtra("address_id", 0));

                GlobalManager.getManager().getRequestClient().modifyAddress(user.getToken(), addressData, new IRequestClient.RequestListener() {
                    @Override
                    public void onRequestSucceed(Object result) {
                        // Stores 0 under selected_goods_address when the saved address is the
                        // default and 1 otherwise, then closes the screen.
                        if (is_default_address) {
                            MeiyunApplication.getSharedPreferencesUtil().setValue("selected_goods_address", 0);
                        } else {
                            MeiyunApplication.getSharedPreferencesUtil().setValue("selected_goods_address", 1);
                        }
                        Toast.makeText(EditAddressActivity.this, "修改成功!", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onRequestFailed(int errorCode, String msg) {
                        // The server message and error code are shown together, and the form stays
                        // open for another try.
                        Toast.makeText(EditAddressActivity.this, msg + ":" + errorCode, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Builds the delete confirmation popup. The left button only dismisses it. The right button
     * deletes the address given by the address_id extra, sets RESULT_OK and finishes the activity.
     */
    public void delAddress() {
        MyLog.i("delAddress 执行!");
        // The PopupWindow is created once and reused, but its content view is inflated again on
        // each call, so every click gets new listeners.
        if (popWindow == null) {
            MyLog.i("popupWindow 创建了!");
            popWindow = new PopupWindow(this);
        }

        View view = View.inflate(this, com.beiyunda.darensd.R.layout.view_delete_address_popupwindow, null);
        TextView tv_right = (TextView) view.findViewById(com.beiyunda.darensd.R.id.tv_right);
        TextView tv_left = (TextView) view.findViewById(com.beiyunda.darensd.R.id.tv_left);
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWindow.isShowing()) {
                    popWindow.dismiss();
                }
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a user, Intent or network, the confirm tap does nothing and the popup
                // stays open.
                if (user == null || getIntent() == null || !NetworkUtil.isNetworkAvailable(EditAddressActivity.this)) {
                    return;
                }
                int addressId = getIntent().getIntExtra("address_id", 0);
                GlobalManager.getManager().getRequestClient().delAddress(addressId, user.getUserId(), user.getToken(), new IRequestClient.RequestListener() {
                    @Override
                    public void onRequestSucceed(Object result) {
                        Toast.makeText(EditAddressActivity.this, "删除成功!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        // The result carries the caller's position extra, not the server id, under
                        // the key address_id, with 0 when that extra is absent.
                        intent.putExtra("address_id", getIntent().getIntExtra("position", 0));
                        setResult(RESULT_OK, intent);
                        if (popWindow.isShowing()) {
                            popWindow.dismiss();
                        }
                        finish();
                    }

                    // A failed delete is ignored, and the popup stays open with no message.
                    @Override
                    public void onRequestFailed(int errorCode, String msg) {

                    }
                });
            }
        });
        // The popup and its newly inflated content are handed to UIUtils.initPopupWindow for
        // display.
        UIUtils.initPopupWindow(popWindow, view);
    }
}
