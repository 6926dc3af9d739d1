/*
 * Shows a knowledge list topped by an auto-playing image banner, and opens a topic screen for a
 * tapped entry. The inflated view is built once and kept in a field, so later onCreateView calls
 * reuse it along with its list, adapter and banner. Each onResume checks the network. With a
 * connection it requests the sections, groups them under title rows and hands them to the list
 * adapter. Without one it hides the list and shows a retry panel whose button reloads both the
 * list and the banner. The banner images are requested when the view is first built and again on
 * each retry.
 */
package com.quateren.meiyun.ui.knowledge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.NewKnowledgeLibItem;
import com.quateren.meiyun.engine.model.PromptImage;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseFragment;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.NetworkUtil;
import com.quateren.meiyun.view.SlideShowView;
import com.quateren.yuejing.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewKnowLedgeFragment extends BaseFragment {

    private ListView listView;
    private ProgressDialog pd;
    private TextView emptyView;
    private NewKnowledgeListViewAdapter adapter;
    private LinearLayout ll_no_net;
    private SlideShowView slideShowView;
    private int appState=-1;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view must first be removed from its previous parent, because Android will not
        // add a view that still has a parent to a new container.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_new_knowledge, null);
            initView();
        }
        return view;
    }

    private void initView() {
        pd = new ProgressDialog(getActivity());
        pd.setMessage(getString(R.string.loading_ch));
        pd.setCanceledOnTouchOutside(false);

        adapter = new NewKnowledgeListViewAdapter(getActivity());

        ll_no_net = (LinearLayout) view.findViewById(R.id.ll_no_net);

        listView = (ListView) view.findViewById(R.id.new_fragment_konwledge);

        slideShowView = new SlideShowView(getActivity());
        slideShowView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT,
                (int) (getActivity().getResources().getDimension(R.dimen.knowleage_banner_height))));
        slideShowView.setisAutoPlay(true);
        // The banner is added as a header before setAdapter is called, so it takes list position 0
        // and every adapter entry sits one position lower in the list.
        listView.addHeaderView(slideShowView);
        initScrollBanner();
        listView.setAdapter(adapter);

        emptyView = (TextView) view.findViewById(R.id.new_fragmentv_empty_text);
        listView.setEmptyView(emptyView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int i, long id) {
                // position 0 is the banner header
                if (i == 0) {
                    return;
                }
                MyLog.i("i = " + i);
                // Adapter entries are read at i - 1 because of the header, so tapping list
                // position 2 reads adapter entry 1. Section title strings fail this check, so
                // tapping them does nothing.
                if (adapter.getData().get(i - 1) instanceof NewKnowledgeLibItem) {
                    NewKnowledgeLibItem item = (NewKnowledgeLibItem) adapter.getData().get(i - 1);
                    item.removeNew();
                    Intent intent = new Intent(getActivity(), NewKnowledgeTopicActivity.class);
                    intent.putExtra("subId", item.subId);
                    intent.putExtra("subItemTitle", item.itemTitle);
                    intent.putExtra("count", item.count);
                    // Labels are split into two parallel arrays of equal length, so index j in the
                    // name array and in the id array describe the same label.
                    String[] labelNames = new String[item.getLabels().size()];
                    int[] labelIds = new int[item.getLabels().size()];
                    for (int j = 0; j < item.getLabels().size(); j++) {
                        labelNames[j] = ((NewKnowledgeLibItem.Label) item.getLabels().get(j)).labelName;
                        labelIds[j] = ((NewKnowledgeLibItem.Label) item.getLabels().get(j)).labelId;
                    }
                    intent.putExtra("subItemLabelName", labelNames);
                    intent.putExtra("subItemLabelId", labelIds);
                    startActivity(intent);
                }
            }
        });
    }

    private void initData() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            ll_no_net.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            fetchTopic();
        } else {
            if (pd != null) {
                pd.dismiss();
            }
            // With no connection the loading dialog is closed, a short toast is shown and the list
            // is hidden in favour of the retry panel.
            Toast.makeText(getActivity(), "\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u540e\u91cd\u65b0\u52a0\u8f7d!",
                    Toast.LENGTH_SHORT).show();
            listView.setVisibility(View.INVISIBLE);
            // Old panel content is cleared first so that repeated offline resumes do not stack
            // several copies of the retry layout.
            ll_no_net.removeAllViews();
            View view = View.inflate(getActivity(), R.layout.view_shopping_no_net, null);
            ll_no_net.addView(view);
            ll_no_net.setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_load_data_again).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    initData();
                    // Retrying refreshes the banner as well, since its request otherwise runs only
                    // when the view is first built.
                    initScrollBanner();
                }
            });
        }
    }

    private void initScrollBanner() {
        // Failures are ignored, so the banner keeps whatever images it already had.
        GlobalManager.getManager().getRequestClient().promoteZhongChou(new IRequestClient.RequestListener() {

            @Override
            public void onRequestSucceed(Object obj) {
                // The result is cast to a list of PromptImage without any check, so the request
                // client must deliver that type.
                List<PromptImage> imageUrls = (List<PromptImage>) obj;
                slideShowView.initData(imageUrls);
            }

            @Override
            public void onRequestFailed(int errorNo, String strMsg) {
            }
        });
    }

    private void fetchTopic() {
        GlobalManager.getManager().getRequestClient().knowledgeSection(new IRequestClient.RequestListener() {

            @Override
            public void onRequestSucceed(Object obj) {
                if (pd != null) {
                    pd.dismiss();
                }
                List<NewKnowledgeLibItem> items = (List<NewKnowledgeLibItem>) obj;
                MyLog.i("items = " + items.size());
                // insert a section title before each new group of items
                List<Object> newList = new ArrayList<Object>();
                for (int i = 0; i < items.size(); i++) {
                    NewKnowledgeLibItem item = items.get(i);
                    if (i == 0) {
                        newList.add(item.itemName);
                        newList.add(item);
                    } else {
                        NewKnowledgeLibItem lastItem = items.get(i - 1);
                        // Only neighbouring items are compared, so the input should already be
                        // ordered by id. For example, ids 5, 5, 7 give title, item, item, title,
                        // item, while ids 5, 7, 5 would repeat the first title.
                        if (lastItem.id != item.id) {
                            newList.add(item.itemName);
                        }
                        newList.add(item);
                    }
                }
                MyLog.i("Data = " + newList.size());
                adapter.setData(newList);
            }

            @Override
            public void onRequestFailed(int errorNo, String strMsg) {
                if (pd != null) {
                    pd.dismiss();
                }
                MyLog.i("get fail, reson = " + strMsg);
                // This text is the list's empty view, so it is visible only while the adapter
                // holds no entries.
                emptyView.setText(R.string.empty_list);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading runs on every resume, so coming back from a topic screen fetches the sections
        // again.
        initData();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends the analytics page period that onResume started, so each visible period is recorded
        // as one start and end pair.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
