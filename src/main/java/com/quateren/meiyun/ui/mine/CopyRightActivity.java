/*
 * Shows the terms-of-use text from a string resource in the about-us layout, with each listed
 * section heading made bold. Each heading is found by its first occurrence in the text, and a bold
 * span is laid over exactly its characters.
 */
package com.quateren.meiyun.ui.mine;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.yuejing.R;

/**
 * 服务条约
 *
 */
public class CopyRightActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        initTitlebar();

        TextView contentView = (TextView) findViewById(R.id.tv_display_content);

        String text = getString(R.string.terms_of_use);
        // Headings must match the resource text character for character, since their positions
        // come from a plain substring search.
        String titles[]={"月精APP软件使用许可协议",
                "1. 知识产权声明", "2. 使用需知", "3. 隐私保护", "4. 免责声明", "5. 其他条款",
                "2.1月精APP提供的服务", "2.2月精APP使用授权范围", "2.3月精APP商标信息",
                "3.1 隐私条款", "3.2 隐私条款的修订"};
        SpannableString spannableText = new SpannableString(text);

        int index;
        for (int i = 0; i < titles.length; i++) {
            // Only the first match is styled. For example, a heading of 8 characters found at 10
            // makes indices 10 up to but not including 18 bold.
            index = text.indexOf(titles[i]);
            MyLog.i("title index"+index);
            spannableText.setSpan(new StyleSpan(Typeface.BOLD), index, index + titles[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        contentView.setText(spannableText);
        // Adds 2 pixels of extra spacing and scales line height by 1.3.
        contentView.setLineSpacing(2, 1.3f);

    }

    /**
     * 初始化TitleBar部分
     */
    private void initTitlebar() {
        //标题
        TextView titleView = (TextView) findViewById(R.id.tv_title_text);
        titleView.setText(R.string.mine_sub_title_terms_of_use);

        //返回按钮
        View back_btn = findViewById(R.id.iv_back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }



}
