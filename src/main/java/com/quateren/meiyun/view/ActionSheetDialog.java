/*
 * Each instance holds one sheet. builder() creates the dialog and the container that addSheetItem
 * fills, and every item's click handler closes that same dialog. Items are numbered by a counter
 * in the order they are added; the number is fixed when the item's listener is created.
 */
package com.quateren.meiyun.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quateren.yuejing.R;

/**
 * Bottom sheet listing one button per item above a cancel button. Call builder() first, then
 * addSheetItem for each item, then show(). Tapping an item closes the sheet and calls its
 * listener with the item's 1-based position; cancel only closes the sheet.
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_content;
    /**
     * Counts the added items; pre-incremented, so positions start at 1.
     */
    private int itemCount;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Must run before every other method: it creates the dialog and the views that addSheetItem
     * and show() use.
     */
    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_view_actionsheet, null);
        // A minimum width of the display width makes the sheet span the screen.
        view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with x and y at 0 pins the sheet to the bottom edge of the screen.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    /** Adds a button with the text in the colour; the listener may be null. */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
            final OnSheetItemClickListener listener) {
        final int which = ++itemCount;
        TextView textView = (TextView) LayoutInflater.from(context).inflate(
                R.layout.actionsheet_item, lLayout_content, false);
        textView.setText(strItem);
        // A null colour falls back to Blue; the enum's string is parsed by Color.parseColor.
        textView.setTextColor(Color.parseColor((color == null ? SheetItemColor.Blue : color).getName()));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the listener runs, so the listener sees it already
                // closing.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        lLayout_content.addView(textView);
        return this;
    }

    public void show() {
        // dialog is null until builder() has run.
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * Each constant's name field holds the colour as a "#RRGGBB" string.
     */
    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        private String name;

        private SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
