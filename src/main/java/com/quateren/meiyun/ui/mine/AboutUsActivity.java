/*
 * Shows the about-us text from a string resource with six section headings in bold, and wires a
 * title bar whose back button finishes the activity.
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
import com.beiyunda.darensd.R;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initTitlebar();

        TextView contentView= (TextView) this.findViewById(R.id.tv_display_content);
        String content=this.getString(R.string.about_us);
        String [] titles={"1、公司概况","2、公司成员","3、企业文化","4、获得荣誉","5、公司愿景","6、联系我们"};

        SpannableString span = new SpannableString(content);
        for (int i=0;i<titles.length;i++){
            // Each heading is found by its first occurrence in the text, and the bold span covers
            // exactly its length; a six-character heading found at index 40 gets the span 40 to
            // 46.
            int index=content.indexOf(titles[i]);
            MyLog.i("title index"+index);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold from spreading to text inserted at either
            // end of the heading.
            span.setSpan(new StyleSpan(Typeface.BOLD), index, index+titles[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        contentView.setText(span);
        // Adds 2 pixels of extra space between lines and scales line height by 1.3.
        contentView.setLineSpacing(2, 1.3f);
    }

    private void initTitlebar() {
        TextView titleView= (TextView) this.findViewById(R.id.tv_title_text);
        titleView.setText(R.string.mine_sub_title_about_us);

        View backView = this.findViewById(R.id.iv_back_btn);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AboutUsActivity.this.finish();
            }
        });
    }
}
