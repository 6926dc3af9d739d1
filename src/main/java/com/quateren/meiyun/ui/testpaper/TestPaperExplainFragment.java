/*
 * Builds one page of the test-paper help screen, where the integer type in its arguments chooses
 * one of three layouts. getInstance stores that type in a Bundle, and the first onCreateView
 * inflates the chosen layout and keeps it in a field. Later onCreateView calls reuse that view. In
 * the first and third layouts a marker phrase inside a text is coloured with a ForegroundColorSpan
 * before the text is set.
 */
package com.quateren.meiyun.ui.testpaper;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.ui.BaseFragment;

/**
 * 测纸说明
 */

public class TestPaperExplainFragment extends BaseFragment {

    /**
     * Type codes that match the pager positions in TestPaperExplainActivity.
     */
    private int EXPLAIN = 0;//测纸说明
    private int SAMPLE = 1;//培养基试纸展示
    private int SKILL = 2;//出试纸技巧

    /**
     * Inflated once and kept for the fragment's lifetime, so a rebuilt page shows the same view.
     */
    private View view;

    /**
     * The type goes into the arguments rather than a field, so it stays with the fragment when the
     * system re-creates it.
     */
    public static TestPaperExplainFragment getInstance(int type){
        TestPaperExplainFragment testPaperExplainFragment = new TestPaperExplainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        testPaperExplainFragment.setArguments(bundle);
        return testPaperExplainFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view may still be attached to its former container. A view can have only one
        // parent, so it is detached first, or adding it again would throw.
        if(view != null){
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }else{
            initView();
        }

        return view;
    }

    private void initView() {

        // A missing type reads as 0, so the EXPLAIN layout is used. A type outside 0 to 2 matches
        // no branch and leaves view null.
        if(getArguments().getInt("type",0) == EXPLAIN){
           view  = View.inflate(getActivity(), R.layout.view_test_paper_use_explain,null);
            ImageView ic = (ImageView) view.findViewById(R.id.ic_test_paper_expalin);
            TextView tv_principle = (TextView) view.findViewById(R.id.tv_principle);

            String strIndex = "LH峰值";
            String tips = getString(R.string.testpaper_explain_content);
            SpannableStringBuilder builder =new SpannableStringBuilder(tips);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ff5575"));
            // The span covers only the first "LH峰值" in the string resource. The resource must
            // contain that phrase, because a -1 from indexOf would make an invalid span range.
            builder.setSpan(redSpan,tips.indexOf(strIndex),tips.indexOf(strIndex)+strIndex.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_principle.setText( builder);
            ic.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.image_test_paper_explain));

        } else if(getArguments().getInt("type",0) == SAMPLE){
            view  = View.inflate(getActivity(), R.layout.view_test_paper_use_sample,null);
            ImageView ic = (ImageView) view.findViewById(R.id.ic_test_paper_expalin);
            ic.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.image_test_paper_sample));
        } else if (getArguments().getInt("type",0) == SKILL){
            view  = View.inflate(getActivity(), R.layout.view_test_paper_use_skill,null);
            ImageView ic = (ImageView) view.findViewById(R.id.ic_test_paper_expalin);
            TextView tv_compare_explain = (TextView) view.findViewById(R.id.tv_compare_explain);

            String strIndex = "是否对准";
            // The same highlight is applied to a literal text here. With "是否对准" found at index i,
            // the span runs over i to i+4.
            String tips = "黄色区域为APP检测出的反映线位置，请确认是否对准照片中的T线、C线，若不是，请重拍尝试。";
            SpannableStringBuilder builder =new SpannableStringBuilder(tips);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ff5575"));
            builder.setSpan(redSpan,tips.indexOf(strIndex),tips.indexOf(strIndex)+strIndex.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_compare_explain.setText( builder);
            ic.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.image_test_paper_skill));
        }

    }

}
