/*
 * Wraps a Dialog built from an inflated layout whose title, message, custom view group and both
 * buttons all start hidden; each setter reveals only its own part, so the alert shows just what
 * was set. The methods chain by returning this. Every method other than the constructor reads
 * fields that builder() fills, so calling one earlier dereferences null. Each builder() call makes
 * a new Dialog and new views, which drops all earlier settings.
 */
package com.quateren.meiyun.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quateren.yuejing.R;

/**
 * Centred alert with an optional title, message and custom view, and up to two buttons: the
 * negative one on the left, the positive one on the right. Call builder() first, then the setters,
 * then show(). A button click closes the dialog and then runs its listener, if any.
 */
public class MyAlertDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private LinearLayout dialog_Group;
    private Button btn_neg;
    private Button btn_pos;

    public MyAlertDialog(Context context) {
        this.context = context;
    }

    /**
     * Must run before every other method: it creates the dialog and the views that the setters and
     * show() use.
     */
    public MyAlertDialog builder() {
        // With a null parent the layout root's own layout attributes are not applied, which is why
        // the box width is set on lLayout_bg below.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_view_alertdialog, null);
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        // Every part starts GONE so that an unset title, message, view or button takes no space.
        txt_title.setVisibility(View.GONE);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);
        dialog_Group = (LinearLayout) view.findViewById(R.id.dialog_Group);
        dialog_Group.setVisibility(View.GONE);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // The box takes 85% of the screen width.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // For example, a 1080-pixel-wide screen gives a 918-pixel box.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (width * 0.85),
                FrameLayout.LayoutParams.WRAP_CONTENT));
        // The window wraps its content, so its size follows the box width set above.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public MyAlertDialog setTitle(String title) {
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public MyAlertDialog setMsg(String msg) {
        txt_msg.setVisibility(View.VISIBLE);
        txt_msg.setText(msg);
        return this;
    }

    /** Shows view (e.g. a picker) between the message and the buttons. */
    public MyAlertDialog setView(View view) {
        // Clearing first makes a second setView replace the earlier view instead of adding to it.
        dialog_Group.removeAllViews();
        dialog_Group.addView(view);
        dialog_Group.setVisibility(View.VISIBLE);
        return this;
    }

    public MyAlertDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /** Runs listener when the dialog is cancelled with the back key or a touch outside. */
    public MyAlertDialog setCancelLintener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    /** Right button. A later call replaces the text and the listener; listener may be null. */
    public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(btn_pos, text, listener);
        return this;
    }

    /** Left button. A later call replaces the text and the listener; listener may be null. */
    public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(btn_neg, text, listener);
        return this;
    }

    /**
     * The listener is final so that the anonymous wrapper can capture it; setOnClickListener
     * replaces the previous wrapper.
     */
    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the listener, so the dialog closes even if the listener
                // throws.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * Shows the Dialog made by the latest builder() call.
     */
    public void show() {
        dialog.show();
    }
}
