/*
 * Backs an expandable list of test-paper records: each group has a label and a list of
 * OvipositPaper entries, and each child row shows one paper's image, date, time and LH value. A
 * child image comes from a local file when the paper has no URL and through ImageLoader when it
 * has one; showReverse passes it through BitmapUtil.reverse. Tapping the LH area opens an action
 * row. Its actions launch TestPaperDeleteActivity, hide the record, or set the "strongest" (status
 * 2) or "turning weak" (status 3) mark. These actions write status or is_hide through the
 * GlobalManager database and then call refreshData on the hosting TestPagerRecordActivity.
 */
package com.quateren.meiyun.ui.testpaper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.engine.model.OvipositPaper;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.utils.BitmapUtil;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.MyLog;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 测纸记录适配器
 */

public class TestPaperRecordAdapter extends BaseExpandableListAdapter{
    /**
     * Labels for the two mark buttons; each row picks the set or cancel label from its paper's
     * status.
     */
    private static final String tostrong = "设为最强";
    private static final String cancelstrong = "取消最强";
    private static final String toweak = "设为转弱";
    private static final String cancelweak = "取消转弱";
    /**
     * Formats the time of day in 24-hour form; the child row's date parts are set separately.
     */
    private SimpleDateFormat sdfHour;
    private Context context;
    /**
     * Group list; a group supplies the header label and the papers shown as its children.
     */
    private List<TestPagerRecordActivity.OvipositPaperGroup> paperMap;
    /**
     * Whether the LH value panel is shown in child rows.
     */
    private boolean showlh;
    private int normalColor;
    private int strongColor;
    private int weekColor;
    /**
     * When set, every row bitmap is passed through BitmapUtil.reverse before display.
     */
    private boolean showReverse;

    public TestPaperRecordAdapter(Context context, List<TestPagerRecordActivity.OvipositPaperGroup> paperMap,boolean showlh) {
        this.context = context;
        this.showlh = showlh;
        this.paperMap = paperMap;
        sdfHour = new SimpleDateFormat("HH:mm");
        // The three status background colours are read once here and reused for every row.
        normalColor = context.getResources().getColor(R.color.translatent_bg);
        strongColor = context.getResources().getColor(R.color.circle_progress_color);
        weekColor = context.getResources().getColor(R.color.pink_title);
    }

    public void setShowlh(boolean showlh){
        this.showlh = showlh;
        notifyDataSetChanged();
    }

    public void setShowReverse(boolean showReverse) {
        this.showReverse = showReverse;
        notifyDataSetChanged();
    }

    public void setPaperList(List<TestPagerRecordActivity.OvipositPaperGroup> paperMap){
        this.paperMap = paperMap;
        notifyDataSetChanged();
    }
    @Override
    public int getGroupCount() {
        return paperMap == null ? 0 : paperMap.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list or a null group counts as no children.
        return paperMap != null && paperMap.get(groupPosition) != null ?paperMap.get(groupPosition).papers.size():0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return paperMap.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return paperMap.get(groupPosition).papers.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The group header is inflated anew on every call and convertView is ignored, so the arrow
        // and label are always fresh.
        convertView = View.inflate(context, R.layout.view_test_paper_expandable_list_group_item,null);
        ImageView ic_arrow = (ImageView) convertView.findViewById(R.id.ic_arrow);
        TextView timeView = (TextView) convertView.findViewById(R.id.tv_month_time);
        if(isExpanded){
            ic_arrow.setImageResource(R.drawable.ic_test_paper_arrow_down);
        }else {
            ic_arrow.setImageResource(R.drawable.ic_test_paper_arrow_right);
        }
        timeView.setText(paperMap.get(groupPosition).label);
        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Child rows are recycled, so every field below is set on each call, including visibility,
        // to clear state from the previous paper.
        if(convertView == null){
            convertView = View.inflate(context, R.layout.view_test_paper_expandable_list_child_item,null);
        }
        List<OvipositPaper> ovipositPapers = paperMap.get(groupPosition).papers;
        final OvipositPaper paper = ovipositPapers.get(childPosition);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_image);
        String url = paper.getUrl_path();
        // With no URL, the image comes from the path the paper DAO gives for file_path. If that
        // file is gone, a bundled sample drawable is shown instead.
        if(TextUtils.isEmpty(url)) {
            String path = GlobalManager.getManager().getPaperDao().getPath(paper.getFile_path());
            MyLog.i("path"+path+",url"+paper.getUrl_path());
            File file = new File(path);
            Bitmap bitmap;
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(path);
            } else {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_test_paper_sample, null);
            }
            if(showReverse)
                bitmap = BitmapUtil.reverse(bitmap);
            imageView.setImageBitmap(bitmap);
        } else {
            // showReverse is read when loading finishes, not when the request starts, so a toggle
            // during loading takes effect.
            ImageLoader.getInstance().displayImage(url, imageView, new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    ((ImageView) view).setImageBitmap(showReverse?BitmapUtil.reverse(loadedImage):loadedImage);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                }
            });
        }

        final LinearLayout ll_operator_result = (LinearLayout)convertView.findViewById(R.id.ll_operator_result);

        TextView lhValueView = (TextView) convertView.findViewById(R.id.tv_lh_values);
        TextView tv_delete_record = (TextView) convertView.findViewById(R.id.tv_delete_record);//删除记录
        final TextView tv_today_advise = (TextView)convertView.findViewById(R.id.tv_today_advise);//当天建议
        final TextView tv_set_strong = (TextView)convertView.findViewById(R.id.tv_set_strong);//设为最强
        final TextView toWeekView = (TextView) convertView.findViewById(R.id.tv_set_toweak);//设为转弱
        final TextView setHideView = (TextView) convertView.findViewById(R.id.tv_set_hide);//隐藏记录
        final TextView tv_day = (TextView) convertView.findViewById(R.id.tv_day_time);//天
        final TextView timeView = (TextView) convertView.findViewById(R.id.tv_time);//时间
        final TextView tv_month = (TextView) convertView.findViewById(R.id.tv_day_month);//月
        // Paper time is in seconds; the long literal keeps seconds × 1000 in long arithmetic for
        // Date's millisecond constructor.
        final Date date = new Date(paper.getTime()*1000l);
        tv_day.setText(date.getDate()+"");
        // getMonth is zero-based and the sum is done before the string join, so March gives 2 + 1
        // = 3 and then "3月".
        tv_month.setText(date.getMonth()+1+"月");
        timeView.setText(sdfHour.format(date));
        // The date parts are hidden when daysBetween to the previous paper in the group is 0, so a
        // run of records shares one date label. The first child always shows it.
        if(childPosition >= 1){
            OvipositPaper lastPaper = ovipositPapers.get(childPosition-1);
            Date lastdate = new Date(lastPaper.getTime()*1000l);
            long day = DateCommonUtils.daysBetween(date,lastdate);
            if(day == 0){
                tv_day.setVisibility(View.GONE);
                tv_month.setVisibility(View.GONE);
            } else {
                tv_day.setVisibility(View.VISIBLE);
                tv_month.setVisibility(View.VISIBLE);
            }
        } else {
            tv_day.setVisibility(View.VISIBLE);
            tv_month.setVisibility(View.VISIBLE);
        }
        RelativeLayout rl_result = (RelativeLayout)convertView.findViewById(R.id.rl_lh_values);
        // Status 3 gets the weak colour, the "cancel weak" label and a 5-hour advice line. Status
        // 2 gets the strong colour, the "cancel strongest" label and a 12-hour advice line. Any
        // other status gets the normal colour, both "set" labels and no advice.
        if(paper.getStatus() == 3) {
            rl_result.setBackgroundColor(weekColor);
            toWeekView.setText(cancelweak);
            tv_set_strong.setText(tostrong);
            tv_today_advise.setVisibility(View.VISIBLE);
            tv_today_advise.setText("建议每4小时测一次,建议5小时内安排同房");
        } else if(paper.getStatus() == 2){
            rl_result.setBackgroundColor(strongColor);
            toWeekView.setText(toweak);
            tv_set_strong.setText(cancelstrong);
            tv_today_advise.setVisibility(View.VISIBLE);
            tv_today_advise.setText("建议每4小时测一次，12小时后安排同房");
        } else {
            rl_result.setBackgroundColor(normalColor);
            toWeekView.setText(toweak);
            tv_set_strong.setText(tostrong);
            tv_today_advise.setVisibility(View.GONE);
        }
        // Hiding the panel also removes the only way to open the action row.
        rl_result.setVisibility(showlh?View.VISIBLE:View.GONE);
        lhValueView.setText(paper.getLh()+"");
        // Tapping the LH panel toggles the action row open or closed.
        rl_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ll_operator_result.getVisibility() == View.GONE) {
                    ll_operator_result.setVisibility(View.VISIBLE);
                } else {
                    ll_operator_result.setVisibility(View.GONE);
                }
            }
        });
        tv_delete_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TestPaperDeleteActivity.class);
                intent.putExtra("paperId",paper.getId());
                context.startActivity(intent);
                ll_operator_result.setVisibility(View.GONE);
            }
        });

        // One listener class serves both mark buttons; the last argument picks strongest (true) or
        // weak (false).
        toWeekView.setOnClickListener(new MyClickListener(ovipositPapers,childPosition,tv_today_advise,ll_operator_result,false));
        tv_set_strong.setOnClickListener(new MyClickListener(ovipositPapers,childPosition,tv_today_advise,ll_operator_result,true));
        setHideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding saves is_hide = 1 for this paper. A database error is only printed, and
                // the row still closes and the host still refreshes.
                paper.setIs_hide(1);
                try {
                    GlobalManager.getManager().getFinalDb().saveOrUpdate(paper);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                ll_operator_result.setVisibility(View.GONE);
                if(context instanceof TestPagerRecordActivity)
                    ((TestPagerRecordActivity)context).refreshData();
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the group's paper list and the row's index as they were at bind time, and reads the
     * paper again at click time.
     */
    private class MyClickListener implements View.OnClickListener{
        private List<OvipositPaper> ovipositPapers;
        private int index;
        private View tv_today_advise;
        private View ll_operator_result;
        private boolean strong;

        public MyClickListener(List<OvipositPaper> ovipositPapers, int index, View tv_today_advise, View ll_operator_result,boolean strong) {
            this.ovipositPapers = ovipositPapers;
            this.index = index;
            this.tv_today_advise = tv_today_advise;
            this.ll_operator_result = ll_operator_result;
            this.strong = strong;
        }

        @Override
        public void onClick(View v) {
            OvipositPaper paper = ovipositPapers.get(index);
            try {
                if(strong){
                    // Tapping a mark the paper already has clears it back to 1 and writes only
                    // that paper. Otherwise the paper gets the mark and every other paper in the
                    // group is reset to 1, so a group has at most one marked paper. For example,
                    // statuses [1,3,1] become [2,1,1] with three writes when "strongest" is tapped
                    // on index 0.
                    if(paper.getStatus() == 2){
                        paper.setStatus(1);
                        // Only the status column is written, for the row whose id matches.
                        GlobalManager.getManager().getFinalDb().update(paper,WhereBuilder.b("id","=",paper.getId()),"status");
                        tv_today_advise.setVisibility(View.GONE);
                    } else {
                        for (OvipositPaper paper1 : ovipositPapers) {
                            if (paper1 == paper){
                                paper1.setStatus(2);
                            } else {
                                paper1.setStatus(1);
                            }
                            GlobalManager.getManager().getFinalDb().update(paper1,WhereBuilder.b("id","=",paper1.getId()),"status");
                        }
                        tv_today_advise.setVisibility(View.VISIBLE);
                    }

                }else {
                    // Mirror of the strongest branch, using status 3.
                    if (paper.getStatus() == 3) {
                        paper.setStatus(1);
                        GlobalManager.getManager().getFinalDb().update(paper,WhereBuilder.b("id","=",paper.getId()),"status");
                        tv_today_advise.setVisibility(View.GONE);
                    } else {
                        for (OvipositPaper paper1 : ovipositPapers) {
                            if (paper1 == paper){
                                paper1.setStatus(3);
                            } else {
                                paper1.setStatus(1);
                            }
                            GlobalManager.getManager().getFinalDb().update(paper1,WhereBuilder.b("id","=",paper1.getId()),"status");
                        }
                        tv_today_advise.setVisibility(View.VISIBLE);
                    }
                }
                // Closed only when every write succeeded; a DbException skips this line, but the
                // refresh below still runs.
                ll_operator_result.setVisibility(View.GONE);
            } catch (DbException e) {
                e.printStackTrace();
                MyLog.i("exception"+e);
            }
            // The refresh lets the host reload the data, so labels and colours for all rows in the
            // group come from the new statuses.
            if(context instanceof TestPagerRecordActivity)
                ((TestPagerRecordActivity)context).refreshData();
        }
    }


}
