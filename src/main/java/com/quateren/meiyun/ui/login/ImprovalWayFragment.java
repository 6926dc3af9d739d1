/*
 * Shows one page of improvement advice whose page index and text arrive through the arguments set
 * in getInstance. The view is inflated and filled once, cached in a field, and handed back on
 * later onCreateView calls. Pages 0 and 1 show the text as a title; page 2 shows a fixed prompt
 * and splits the text into three lines. Page start and end are reported to Umeng analytics under
 * the class's simple name.
 */
package com.quateren.meiyun.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.ui.BaseFragment;
import com.umeng.analytics.MobclickAgent;

public class ImprovalWayFragment extends BaseFragment {

    /**
     * Cached so the content is built only once for each fragment instance, even when the pager
     * recreates the view.
     */
    private View view;
    private TextView tv_content_title, tv_content_way1, tv_content_way2, tv_content_way3;

    /**
     * Values go into arguments rather than fields so they are still there when the framework
     * recreates the fragment.
     */
    public static ImprovalWayFragment getInstance(int index, String str) {
        ImprovalWayFragment improvalWayFragment = new ImprovalWayFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", index);
        bundle.putString("str", str);
        improvalWayFragment.setArguments(bundle);
        return improvalWayFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // reuse the view inflated earlier, detaching it from its old parent
        if (view != null) {
            // A View can have only one parent, so the cached view must be detached before the new
            // container adds it again.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_improval_way, null);
            // Must run before refreshUI, which writes to the TextViews found here.
            initData();
            if (getArguments() != null)
                refreshUI(getArguments().getInt("position", 0), getArguments().getString("str"));
        }
        return view;
    }

    private void initData() {
        tv_content_title = (TextView) view.findViewById(R.id.tv_content_title);
        tv_content_way1 = (TextView) view.findViewById(R.id.tv_content_way1);
        tv_content_way2 = (TextView) view.findViewById(R.id.tv_content_way2);
        tv_content_way3 = (TextView) view.findViewById(R.id.tv_content_way3);
    }

    private void refreshUI(int index, String content) {
        // INVISIBLE keeps the space of the three lines on pages 0 and 1 instead of collapsing the
        // layout.
        if (index != 2) {
            tv_content_way1.setVisibility(View.INVISIBLE);
            tv_content_way2.setVisibility(View.INVISIBLE);
            tv_content_way3.setVisibility(View.INVISIBLE);
        } else {
            tv_content_way1.setVisibility(View.VISIBLE);
            tv_content_way2.setVisibility(View.VISIBLE);
            tv_content_way3.setVisibility(View.VISIBLE);
        }
        if (index == 0) {
            tv_content_title.setText(content);
        } else if (index == 1) {
            tv_content_title.setText(content);
        } else if (index == 2) {
            tv_content_title.setText(getString(R.string.health_pregnant_prompt));
            // Expects at least three sentences: for example, "A。B。C。" gives A, B and C, because
            // split drops trailing empty strings. Pieces after the third are ignored, and fewer
            // than three throws ArrayIndexOutOfBoundsException.
            String[] strings = content.split("。");
            tv_content_way1.setText(strings[0]);
            tv_content_way2.setText(strings[1]);
            tv_content_way3.setText(strings[2]);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with onPageStart in onResume under the same name, so each visible period is
        // logged as one page view.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
