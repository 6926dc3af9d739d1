/*
 * Shows the user's test paper records for the current calendar year in an expandable list, with
 * one group for each quarter that has visible records. onResume calls refreshData, which reloads
 * all records from the paper DAO, sorts them into quarters by timestamp and hands the groups to
 * TestPaperRecordAdapter. The title-bar toggles only flip flags on that adapter. paperList is the
 * state shared between refreshData and onStop: onStop writes it back to the database and, when a
 * user is logged in, asks the DAO to upload. New records are added through CameraActivity or
 * PhotoHandlerActivity, and the list is reloaded from the DAO on every resume, including the
 * return from those screens.
 */
package com.quateren.meiyun.ui.testpaper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.model.OvipositPaper;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.ui.CameraActivity;
import com.quateren.meiyun.ui.mine.AlarmSetActivity;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.view.ActionSheetDialog;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TestPagerRecordActivity extends BaseActivity {

    private ExpandableListView ep_listView;
    /**
     * Raw records as last returned by the DAO, including hidden records and those with save state
     * 1; onStop saves this full list, not the filtered groups.
     */
    private List<OvipositPaper> paperList;
    private TestPaperRecordAdapter adapter;
    private View emptyview;
    TextView alarmView;
    /**
     * Labels of the two action-sheet entries: index 0 opens the camera screen and index 1 the
     * photo screen.
     */
    private String[] items = new String[]{"拍照", "相册"};
    private View recordBtn;
    private View reconverseBtn;
    private boolean islhShow = true;//排卵简图的显示，默认显示
    private boolean isReverse = false;//反转显示，默认不反转
    /**
     * refreshData shows this view only when at least one record of this year was skipped, either
     * because it is hidden or because its save state is 1.
     */
    private View tv_hidden;
    private View tipsView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_test_pager_record);
        initTitlebar();
        initView();
        initListener();
    }

    private void initTitlebar() {
        TextView textView = (TextView) findViewById(R.id.tv_title_text);
        textView.setText(R.string.testpaper_explain);
        View backView = findViewById(R.id.iv_back_btn);
        recordBtn = findViewById(R.id.rl_start_record);
        reconverseBtn = findViewById(R.id.rl_inverser);
        tv_hidden = findViewById(R.id.tv_hidden);

		/*问题解答界面*/
        ImageView right_btn = (ImageView) findViewById(R.id.iv_title_right_btn);
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setImageResource(R.drawable.ic_main_question);
        right_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(TestPagerRecordActivity.this, TestPaperExplainActivity.class));
            }
        });

        ImageView right_second_btb = (ImageView) findViewById(R.id.iv_title_right_second_btn);
        right_second_btb.setVisibility(View.VISIBLE);
        right_second_btb.setImageResource(R.drawable.image_test_paper_lh);
        // Flips islhShow and passes it to the adapter. The adapter is created in initView, which
        // onCreate runs right after initTitlebar, so it exists before any click can arrive.
        right_second_btb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (islhShow) {
                    islhShow = false;
                } else {
                    islhShow = true;
                }
                adapter.setShowlh(islhShow);
            }
        });


        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Toggles reversed display on the adapter; the flag lives only in this activity instance
        // and starts false each time the activity is created.
        reconverseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isReverse) {
                    isReverse = false;
                } else {
                    isReverse = true;
                }
                adapter.setShowReverse(isReverse);
            }
        });

        // A new action sheet is built on every click, with one item starting CameraActivity and
        // the other starting PhotoHandlerActivity.
        recordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionSheetDialog bottonSelectDialog = new ActionSheetDialog(TestPagerRecordActivity.this);
                bottonSelectDialog.builder();
                bottonSelectDialog.addSheetItem(items[0], ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        startActivity(new Intent(TestPagerRecordActivity.this, CameraActivity.class));
                    }
                });
                bottonSelectDialog.addSheetItem(items[1], ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        startActivity(new Intent(TestPagerRecordActivity.this, PhotoHandlerActivity.class));
                    }
                });
                bottonSelectDialog.show();

            }
        });

        // Asks the DAO to cancel hiding, then reloads so the affected records can rejoin their
        // quarter groups. The view is hidden after refreshData runs, so it stays gone even if
        // refreshData found hidden records again.
        tv_hidden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalManager.getManager().getPaperDao().cancelHide();
                refreshData();
                view.setVisibility(View.GONE);
            }
        });
    }

    private void initView() {
        tipsView = findViewById(R.id.tv_tips_text);
        // The tip shows until the user taps it once; the tap stores true under firstShowloginTips,
        // so later launches skip it.
        if (!MeiyunApplication.getSharedPreferencesUtil().getValue("firstShowloginTips", false)) {
            tipsView.setVisibility(View.VISIBLE);
        } else {
            tipsView.setVisibility(View.GONE);
        }

        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setVisibility(View.GONE);
                MeiyunApplication.getSharedPreferencesUtil().setValue("firstShowloginTips", true);
            }
        });
        emptyview = findViewById(R.id.ll_emptyview);
        ep_listView = (ExpandableListView) findViewById(R.id.expandable_listview);
        // Created with no data; the first refreshData in onResume supplies the groups. The empty
        // view stands in for the list until then, and whenever there are no groups.
        adapter = new TestPaperRecordAdapter(this, null,islhShow);
        ep_listView.setAdapter(adapter);
        ep_listView.setEmptyView(emptyview);
    }

    private void initListener() {
        alarmView = (TextView) findViewById(R.id.tv_alarm);
        // Only a non-empty stored alarm time replaces the label's layout text. refreshData repeats
        // this on every resume, so a time changed in AlarmSetActivity shows on return.
        String time = MeiyunApplication.getSharedPreferencesUtil().getValue("ovulation_hour_time", "");
        if (!TextUtils.isEmpty(time)) {
            alarmView.setText(time);
        }
        alarmView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(TestPagerRecordActivity.this, AlarmSetActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            GlobalManager.getManager().getFinalDb().saveOrUpdateAll(paperList);
        } catch (DbException e) {
            e.printStackTrace();
        }
        UserInfoBean user = GlobalManager.getManager().getUserInfoBean();
        if(user != null) {
            GlobalManager.getManager().getPaperDao().uploadData(user.getUserId(), user.getToken());
        }
    }

    /**
     * Rebuilds the grouping from scratch on each call. A record goes into a quarter only if
     * is_hide is 0 and its save state is not 1; any other record inside the year only raises the
     * hide flag.
     */
    public void refreshData() {//分去1-4季度进行 分组
        String time = MeiyunApplication.getSharedPreferencesUtil().getValue("ovulation_hour_time", "");
        if (!TextUtils.isEmpty(time)) {
            alarmView.setText(time);
        }
        paperList = GlobalManager.getManager().getPaperDao().getList();
        // With nothing stored, the adapter is cleared and the method returns early, leaving
        // tv_hidden as it was.
        if (paperList == null || paperList.isEmpty()) {
            adapter.setPaperList(null);
            return;
        }
        // now is changed step by step: first to Jan 1 00:00:00 of this year, then only MONTH
        // changes. Each boundary is therefore the first day of a quarter at midnight, expressed in
        // seconds like paper.getTime().
        Calendar now = Calendar.getInstance();
        long time2 = now.getTimeInMillis() / 1000;
        now.set(Calendar.MONTH, 0);
        now.set(Calendar.DATE, 1);
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        long fstSesson = now.getTimeInMillis() / 1000;
        String firstLabel = now.get(Calendar.YEAR) + ".01.01~03.31";

        now.set(Calendar.MONTH, 3);
        long secSesson = now.getTimeInMillis() / 1000;
        String secLabel = now.get(Calendar.YEAR) + ".04.01~06.30";

        now.set(Calendar.MONTH, 6);
        long thirSesson = now.getTimeInMillis() / 1000;
        String thirLabel = now.get(Calendar.YEAR) + ".07.01~09.30";

        now.set(Calendar.MONTH, 9);
        long fourSesson = now.getTimeInMillis() / 1000;
        String fourLabel = now.get(Calendar.YEAR) + ".10.01~12.31";

        List<OvipositPaperGroup> papersList = new ArrayList<OvipositPaperGroup>();
        List<OvipositPaper> fstpapers = new ArrayList<OvipositPaper>();
        List<OvipositPaper> secpapers = new ArrayList<OvipositPaper>();
        List<OvipositPaper> thirpapers = new ArrayList<OvipositPaper>();
        List<OvipositPaper> fourthPapers = new ArrayList<OvipositPaper>();


        boolean hide = false;
        // Example: a record timed May 10 of this year is at or after secSesson (Apr 1) and before
        // thirSesson (Jul 1), so it lands in secpapers. Records before Jan 1 match no branch and
        // are neither shown nor counted as hidden. The last branch has no upper bound, so any time
        // from Oct 1 on, later years included, goes to the fourth quarter.
        for (OvipositPaper paper : paperList) {
            if (paper.getTime() >= fstSesson && paper.getTime() < secSesson) {
                if (paper.getIs_hide() == 0 && paper.getSaveState() != 1) {
                    fstpapers.add(paper);
                    continue;
                }
                hide = true;
            } else if (paper.getTime() >= secSesson && paper.getTime() < thirSesson) {
                if (paper.getIs_hide() == 0 && paper.getSaveState() != 1) {
                    secpapers.add(paper);
                    continue;
                }
                hide = true;
            } else if (paper.getTime() >= thirSesson && paper.getTime() < fourSesson) {
                if (paper.getIs_hide() == 0 && paper.getSaveState() != 1) {
                    thirpapers.add(paper);
                    continue;
                }
                hide = true;
            } else if ((paper.getTime() >= fourSesson)) {
                if (paper.getIs_hide() == 0 && paper.getSaveState() != 1) {
                    fourthPapers.add(paper);
                    continue;
                }
                hide = true;
            }
        }
        // Empty quarters get no group, so group positions do not map to fixed quarters: with
        // records only in Q2 and Q4 there are two groups, at positions 0 and 1.
        if (fstpapers.size() > 0)
            papersList.add(new OvipositPaperGroup(firstLabel, fstpapers));
        if (secpapers.size() > 0)
            papersList.add(new OvipositPaperGroup(secLabel, secpapers));
        if (thirpapers.size() > 0)
            papersList.add(new OvipositPaperGroup(thirLabel, thirpapers));
        if (fourthPapers.size() > 0)
            papersList.add(new OvipositPaperGroup(fourLabel, fourthPapers));
        adapter.setPaperList(papersList);
        // todayIndex is the position of the last group added, which is the latest quarter with
        // visible records. That group is expanded only when the adapter reports more groups than
        // this index; an empty papersList gives -1, and the groupCount > 0 check blocks the
        // expand.
        int todayIndex = papersList.size() - 1;
        MyLog.i("todayIndex" + todayIndex);
        if (adapter.getGroupCount() > 0 && adapter.getGroupCount() > todayIndex) {
            ep_listView.expandGroup(todayIndex);
        }
        tv_hidden.setVisibility(hide ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * One list group: the quarter label shown as its header, plus that quarter's visible records
     * in the order the DAO returned them.
     */
    public static class OvipositPaperGroup {
        public String label;
        public List<OvipositPaper> papers;

        public OvipositPaperGroup(String label, List<OvipositPaper> papers) {
            this.label = label;
            this.papers = papers;
        }
    }
}
