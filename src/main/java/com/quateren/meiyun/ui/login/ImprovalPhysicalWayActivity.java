/*
 * Shows the improvement advice for one evaluation result, picked from the list that
 * GlobalManager's plist loader returns, using the "index" intent extra. Three tab labels, each
 * with its own indicator view, stay in step with a three-page ViewPager because tab clicks and
 * page swipes both go through refreshContent. Each page is an ImprovalWayFragment that gets one of
 * the result's three text sections. onCreate must set evaluationResults before the adapter's
 * getItem and loadSolveMethod read it, and the views must be found before they are filled. The
 * bottom buttons log analytics events, then go home, reset the test or open the know-more screen.
 */
package com.quateren.meiyun.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.model.EvaluationResults;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.ui.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ImprovalPhysicalWayActivity extends BaseActivity {


    private TextView tv_solve_way1,tv_solve_way2,tv_solve_way3,tv_regulate_menstrual,tv_improval_physic,tv_health_pregrant;
    private TextView tv_back_home,tv_test_again,tv_know_more;
    private ViewPager viewPager;
    private View tv_regulate_menstrual_view,tv_improval_physic_view,tv_health_pregrant_view;
    /**
     * Set once in onCreate and read later by the pager adapter and by loadSolveMethod.
     */
    private EvaluationResults evaluationResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_improval_physical_way);
        // A missing extra falls back to 0, so the first result is shown; an index outside the list
        // makes get throw IndexOutOfBoundsException.
        evaluationResults = GlobalManager.getManager().getPlistLoader().initEvaluationResults().get(getIntent().getIntExtra("index",0));
        initTitleBar();
        initView();
        initListener();
        loadSolveMethod(evaluationResults.getSolutionsMethods());
    }

    private void initTitleBar(){
        ((TextView) findViewById(R.id.tv_title)).setText("改善措施");
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    private void  initView(){
        tv_solve_way1 = (TextView) findViewById(R.id.tv_solve_way1);
        tv_solve_way2 = (TextView) findViewById(R.id.tv_solve_way2);
        tv_solve_way3 = (TextView) findViewById(R.id.tv_solve_way3);
        tv_regulate_menstrual = (TextView) findViewById(R.id.tv_regulate_menstrual);
        tv_improval_physic = (TextView) findViewById(R.id.tv_improval_physic);
        tv_health_pregrant = (TextView) findViewById(R.id.tv_health_pregrant);
        tv_regulate_menstrual_view = findViewById(R.id.tv_regulate_menstrual_view);
        tv_improval_physic_view = findViewById(R.id.tv_improval_physic_view);
        tv_health_pregrant_view = findViewById(R.id.tv_health_pregrant_view);

        tv_back_home = (TextView) findViewById(R.id.tv_back_home);
        tv_test_again = (TextView) findViewById(R.id.tv_test_again);
        tv_know_more = (TextView) findViewById(R.id.tv_know_more);

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // The adapter builds pages lazily, so evaluationResults must already be assigned when this
        // runs.
        viewPager.setAdapter(new MyAdapter());
        // Highlights the first tab and its indicator at start; the page listener is not registered
        // yet, so only refreshContent sets this state.
        refreshContent(0);
    }


    private void initListener(){
        tv_regulate_menstrual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshContent(0);
            }
        });
        tv_improval_physic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshContent(1);
            }
        });
        tv_health_pregrant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshContent(2);
            }
        });

        tv_back_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the analytics event before navigating; this activity is not finished, so it
                // stays on the back stack under MainActivity.
                MobclickAgent.onEvent(ImprovalPhysicalWayActivity.this, "Click_BackToMainPage_PhysicalEvaluation_Page");
                startActivity(new Intent(ImprovalPhysicalWayActivity.this,MainActivity.class));
            }
        });

        tv_test_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(ImprovalPhysicalWayActivity.this,"Click_Retest");
                // Clears the stored result and the static answers so the test starts fresh, then
                // finish returns to the screen beneath.
                MeiyunApplication.getSharedPreferencesUtil().setValue("physical_test_result","");
                PhysicalTestActivity.answers= null;
                finish();
            }
        });

        tv_know_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ImprovalPhysicalWayActivity.this,PhysicalTestKnowMoreactivity.class));
            }
        });

        // Swipes call refreshContent with the new page, so the tab highlight follows the pager
        // just as it does after a tab click.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                refreshContent(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }



    /**
     * Expects a position from 0 to 2; marks only the matching tab and indicator as selected and
     * clears the others, then moves the pager. For example, position 1 selects the middle tab and
     * middle indicator and shows page 1.
     */
    private void refreshContent(int position){
        View[] stateView = new View[]{tv_regulate_menstrual,tv_improval_physic,tv_health_pregrant};
        View[] IndicateView = new View[]{tv_regulate_menstrual_view,tv_improval_physic_view,tv_health_pregrant_view};
        for (int i = 0; i < stateView.length; i++) {
            stateView[i].setSelected(i == position);
            IndicateView[i].setSelected(i == position);
        }
        viewPager.setCurrentItem(position);
    }

    /**
     * Has a fixed count of three pages; the switch maps each position to one text section, and the
     * position is also passed on so the fragment can choose its layout.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter() {
            super(getSupportFragmentManager());
        }
        @Override
        public android.support.v4.app.Fragment getItem(int i) {
            android.support.v4.app.Fragment fragment =null;
            switch (i){
                case 0:
                    fragment =ImprovalWayFragment.getInstance(i, evaluationResults.getMenstruationRegulate());
                    break;
                case 1:
                    fragment = ImprovalWayFragment.getInstance(i,evaluationResults.getPhysicalImprove());
                    break;
                case 2:
                    fragment = ImprovalWayFragment.getInstance(i,evaluationResults.getHealthForPregnant());
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    /**
     * With one item, the middle label loses its left margin, shows the text and the outer labels
     * are hidden. With two items, the first goes in the middle label, the second in label 1, and
     * label 3 is hidden. With three items, they fill the labels in order. An empty list or more
     * than three items leaves the labels as the layout defines them. The cast requires that label
     * 2 sits in a RelativeLayout.
     */
    private void loadSolveMethod(ArrayList<String> solveWayList){
        if(solveWayList.size() == 1){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_solve_way2.getLayoutParams();
            layoutParams.leftMargin = 0;
            tv_solve_way2.setLayoutParams(layoutParams);
            tv_solve_way2.setText(solveWayList.get(0));
            tv_solve_way1.setVisibility(View.GONE);
            tv_solve_way3.setVisibility(View.GONE);
        }else if(solveWayList.size() == 2){
            tv_solve_way2.setText(solveWayList.get(0));
            tv_solve_way1.setText(solveWayList.get(1));
            tv_solve_way3.setVisibility(View.GONE);
        }else if(solveWayList.size() == 3){
            tv_solve_way1.setText(solveWayList.get(0));
            tv_solve_way2.setText(solveWayList.get(1));
            tv_solve_way3.setText(solveWayList.get(2));
        }

    }
}
