/*
 * Stateless static helpers; the shared state they touch lives in GlobalManager and the
 * application's config file. The dialogs go through MyAlertDialog, whose builder() runs before any
 * setter. kickOut is the one helper with side effects beyond the screen: it clears the stored and
 * in-memory user before it opens the login page. registerBroadCast and sendBroadCast form a pair
 * that meets on the same action string, and the broadcast is limited to this app's package.
 */
package com.quateren.meiyun.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.model.CartItem;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.login.LoginWithPwdActivity;
import com.quateren.meiyun.view.MyAlertDialog;
import com.quateren.meiyun.view.pickerview.NumericWheelAdapter;
import com.quateren.meiyun.view.pickerview.WheelView;
import com.quateren.yuejing.R;

/**
 * Shared UI helpers: alerts, message dialogs, the loading box, prompts, the popup set-up, the
 * shop's close-screens broadcast, the goods row of the order screens, the temperature entry
 * dialog and the handling of a session that the server has ended.
 */
public class UIUtils {

    /** Server error code for a missing or stale token: the account logged in elsewhere. */
    private static final int CODE_KICKED_OUT = 1100;

    /** Clicks on the two buttons of builderAlert. */
    public interface AlertClickListener {
        void onRightButtonClick();

        void onLeftButtonClick();
    }

    /** The temperature chosen in setTemplatureAlert, in ℃. */
    public interface OnFinishSelected {
        void onSelected(float temperature);
    }

    /**
     * Shows an alert with a title, a message and a left button; the right button is added only
     * when rightText is not null. A click closes the alert and tells the listener, which may be
     * null.
     */
    public static void builderAlert(Context context, String title, String msg, String leftText,
            String rightText, final AlertClickListener listener) {
        // builder() must come before the setters, because it creates the dialog they fill.
        MyAlertDialog dialog = new MyAlertDialog(context).builder().setTitle(title).setMsg(msg);
        dialog.setNegativeButton(leftText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftButtonClick();
                }
            }
        });
        // With rightText null the alert has a single button.
        if (rightText != null) {
            dialog.setPositiveButton(rightText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRightButtonClick();
                    }
                }
            });
        }
        dialog.show();
    }

    /** A loading box; callers show and dismiss it. */
    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.loading_data_dialog);
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.view_load_data_anim, null));
        // Touches outside do not close the box, but the back key still cancels it, because a
        // Dialog is cancelable by default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /** Shows the string resource in a message dialog with an OK button. */
    public static void showCustomDialog(Context context, int strRes) {
        showCustomDialog(context, context.getString(strRes));
    }

    /** Shows msg in a message dialog with an OK button. */
    public static void showCustomDialog(Context context, String msg) {
        new MyAlertDialog(context).builder().setMsg(msg).setNegativeButton("确定", null).show();
    }

    /** Shows msg briefly in the middle of the screen. */
    public static void showPrompt(String msg, Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_prompt, null);
        ((TextView) view.findViewById(R.id.toast_content)).setText(msg);
        // The view is inflated with the given context, so its theme applies; the toast itself uses
        // the application context.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Centre gravity with zero offsets replaces the toast's default place near the bottom.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Handles a failed server request. When the code says the session is no longer valid (the
     * account logged in on another device), the local login is cleared as on logout, the user is
     * told, and the login page opens. Other codes are left to the caller.
     */
    public static void kickOut(Context context, int errorNo) {
        // Any other code returns with no effect, as does a null context, so callers can pass every
        // error code here.
        if (context == null || errorNo != CODE_KICKED_OUT) {
            return;
        }
        UserInfoBean user = GlobalManager.getManager().getUserInfoBean();
        if (user != null) {
            try {
                // Removes the stored login row; a failure only prints its trace, and the steps
                // below still run.
                GlobalManager.getManager().getFinalDb().delete(user);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        // From here getUserInfoBean returns null, so calls such as SyncRecordData.uploadData
        // return without sending anything.
        GlobalManager.getManager().setUserInfoBean(null);
        // Both flags are written through SharedPreferencesUtil with apply(), so later reads see
        // them at once.
        MeiyunApplication.getSharedPreferencesUtil().setValue("first_show_login", true);
        MeiyunApplication.getSharedPreferencesUtil().setValue("open_draw_pwd", false);
        Toast.makeText(context.getApplicationContext(), "您的账号已在其他设备登录，请重新登录", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(context, LoginWithPwdActivity.class);
        intent.putExtra(MyConstants.WHERE_TO_LOGIN, MyConstants.from_shoping);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK; without it Android throws an AndroidRuntimeException.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Shows view full screen in popupWindow over the activity that view was inflated with. The
     * popup takes the focus, so the back key closes it.
     */
    public static void initPopupWindow(PopupWindow popupWindow, View view) {
        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focus is what routes the back key and touches to the popup instead of the window below.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(null);
        // showAtLocation needs a view that is attached to a window; the activity's decor view is
        // used when there is one, otherwise view itself is used.
        View parent = view;
        if (view.getContext() instanceof Activity) {
            parent = ((Activity) view.getContext()).getWindow().getDecorView();
        }
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Registers receiver for the broadcast that sendBroadCast sends. The shop screens use it to
     * close themselves once an order is placed or paid; they unregister it in onDestroy.
     */
    public static void registerBroadCast(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(MyConstants.ACTION_FOR_WEIXIN_PAY_SUCCEED);
        // The flag parameter exists from API 33. RECEIVER_NOT_EXPORTED accepts only broadcasts
        // sent from this app.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /** Sends the broadcast that closes the shop screens registered with registerBroadCast. */
    public static void sendBroadCast(Context context) {
        Intent intent = new Intent(MyConstants.ACTION_FOR_WEIXIN_PAY_SUCCEED);
        // setPackage delivers the intent only to receivers in this app's package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * One goods row of an order: picture, title, price and count. With showStatus, a goods that is
     * being exchanged or returned also shows that state.
     */
    public static View initGoodsList(CartItem item, Context context, boolean showStatus) {
        // Inflated without a parent, so the layout's root parameters are dropped; the caller adds
        // the view to its container.
        View view = LayoutInflater.from(context).inflate(R.layout.order_payment_goods_item, null);
        ImageView image_icon = (ImageView) view.findViewById(R.id.image_icon);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_goods_title);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_goods_cutPrice);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_goods_num);
        TextView tv_status = (TextView) view.findViewById(R.id.tv_goods_status);
        ImageLoader.getInstance().displayImage(item.getGoods().getBanner(), image_icon);
        tv_title.setText(item.getGoods().getSubTitle());
        tv_price.setText("¥ " + String.valueOf(item.getGoods().getPrePrice()));
        // The fixed grey replaces whatever colour the layout gives the price.
        tv_price.setTextColor(Color.parseColor("#666666"));
        tv_num.setText("x" + item.getCount());
        // Stays null when showStatus is false or the code is not 1 to 4; the status line is then
        // GONE and takes no space.
        String status = null;
        if (showStatus) {
            switch (item.getGoods().getPro_status()) {
                case 1:
                    status = "换货中";
                    break;
                case 2:
                    status = "退货中";
                    break;
                case 3:
                    status = "换货完成";
                    break;
                case 4:
                    status = "退货完成";
                    break;
            }
        }
        if (status != null) {
            tv_status.setText(status);
            tv_status.setVisibility(View.VISIBLE);
        } else {
            tv_status.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Asks for a body temperature by hand: a wheel of whole degrees (34 to 42) and one of
     * hundredths, starting at 36.05. "完成" hands the value to listener, e.g. 36 and .45 give
     * 36.45. date ("yyyy-MM-dd") names the day in the title.
     */
    public static void setTemplatureAlert(Context context, String date, final OnFinishSelected listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.menstruation_dialog, null);
        final WheelView w1 = (WheelView) view.findViewById(R.id.leftWv);
        w1.setViewAdapter(new NumericWheelAdapter(context, MyConstants.PERIOD_MIN_DAY, MyConstants.PERIOD_MAX_DAY - 1));
        w1.setCyclic(true);
        w1.setCurrentItem(36 - MyConstants.PERIOD_MIN_DAY);
        final WheelView w2 = (WheelView) view.findViewById(R.id.rightWv);
        w2.setVisibility(View.VISIBLE);
        // Each item shows as a dot and two digits, so item 5 reads ".05".
        w2.setViewAdapter(new NumericWheelAdapter(context, 0, 99, ".%02d"));
        w2.setCyclic(true);
        w2.setLabel("℃");
        w2.setCurrentItem(5);

        String title = "记录体温";
        // parseInt drops leading zeros, so month "03" shows as 3. A null date, or one that is not
        // three dash-separated parts, or one with non-numeric parts, keeps "记录体温".
        String[] parts = date == null ? new String[0] : date.split("-");
        if (parts.length == 3) {
            try {
                title = "记录" + Integer.parseInt(parts[1]) + "月" + Integer.parseInt(parts[2].trim()) + "日体温";
            } catch (NumberFormatException e) {
                // Keeps the plain title.
            }
        }
        new MyAlertDialog(context).builder().setTitle(title).setView(view)
                .setNegativeButton("完成", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The value is built as text from the two wheels and then parsed, so the
                        // hundredths always have two digits: item 5 gives "36.05", not 36.5.
                        float temperature = Float.valueOf(String.format("%d.%02d",
                                MyConstants.PERIOD_MIN_DAY + w1.getCurrentItem(), w2.getCurrentItem()));
                        if (listener != null) {
                            listener.onSelected(temperature);
                        }
                    }
                }).show();
    }
}
