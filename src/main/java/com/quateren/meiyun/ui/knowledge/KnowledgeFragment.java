/*
 * Shows knowledge categories as a list under a slide-show banner, loaded from the request client
 * when the network is up or from a local list otherwise. onCreateView builds the view, adapter and
 * header once, then reuses them, and shows a loading dialog. onResume calls fetchTopic only when
 * the stored app state has changed. Each branch of fetchTopic dismisses that dialog, sets the
 * adapter data and installs a click listener. The listener logs an analytics event chosen by app
 * state and opens KnowledgeTopicActivity with the category's id, title and article count.
 */
package com.quateren.meiyun.ui.knowledge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.KnowledgeLibItem;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.manager.PlistLoader;
import com.quateren.meiyun.ui.BaseFragment;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.NetworkUtil;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.meiyun.view.SlideShowView;
import com.quateren.yuejing.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class KnowledgeFragment extends BaseFragment {

    private static final String tag = KnowledgeFragment.class.getSimpleName();

    /**
     * Root view cached across onCreateView calls, so the list, adapter and banner header are built
     * only on the first call.
     */
    private View view;

    private Dialog pd;
    private KnowledgeAdapter adapter;
    private ListView listView;
    private TextView emptyView;

    /**
     * Starts at -1, so the first onResume, which reads the stored state with default 0, sees a
     * difference and calls fetchTopic.
     */
    private int appState = -1;

    /**
     * Event names used when appState is 0, indexed by the header-adjusted position: a tap on list
     * position 1 logs the first name.
     */
    private String[] prePregnant_Events = {"Click_PregnantNutritionKnowledge",
            "Click_PreconceptionLifeKnowledge",
            "Click_PregnantCommonKnowledge",
            "Click_PreconceptionalCheckKnowledge",
            "Click_DaddyKnowledge"};

    /**
     * Event names used for any appState other than 0, indexed the same way as the pregnancy list.
     */
    private String[] contraception_Events = {"Click_PeriodKnowledge",
            "Click_SafePeriodKnowledge",
            "Click_OvulationKnowledge",
            "Click_ContraceptionKnowledge",
            "Click_WomenDiseaseKnowledge"};

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view can have only one parent, so the cached view must be detached from its old
		// container before it is returned again; otherwise adding it would throw.
		if(view != null){

			ViewGroup parent = (ViewGroup)view.getParent();
			if(parent != null)
				parent.removeView(view);

		}else{
			view = inflater.inflate(R.layout.fragment_qas, null);

            // The dialog stays up until one of fetchTopic's branches dismisses it, which happens
            // only after onResume.
            pd = UIUtils.createLoadingDialog(getActivity());
            pd.show();

            FragmentActivity context = getActivity();
            adapter = new KnowledgeAdapter(context);
            listView = (ListView)view.findViewById(R.id.lv_content_list);
            SlideShowView slide = new SlideShowView(getActivity());
            int height = (int) getActivity().getResources().getDimension(R.dimen.knowleage_banner_height);
            // Header views inside a ListView need AbsListView layout params; the dimension
            // resource is cast to whole pixels.
            slide.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            // The header is added before setAdapter, which older ListView versions require.
            listView.addHeaderView(slide);
            listView.setAdapter(adapter);

            emptyView = (TextView) view.findViewById(R.id.tv_empty_text);
            // The empty view shows whenever the adapter count is 0; fetchTopic sets its text to
            // match the outcome.
            listView.setEmptyView(emptyView);
        }

		return view;
	}

    /**
     * Picks the data source by network state; both paths replace the adapter data and the click
     * listener together, so clicks index the list just shown.
     */
    private void fetchTopic() {
        if(NetworkUtil.isNetworkAvailable(getActivity())){
            GlobalManager.getManager().getRequestClient().fetchKnowledgeCategoryData(new IRequestClient.RequestListener(){

            @Override
            public void onRequestSucceed(Object obj) {

                if(pd != null)
                    pd.dismiss();

                // The request client hands back its result as an Object; this cast assumes a list
                // of KnowledgeLibItem.
                final List<KnowledgeLibItem> datas = (List<KnowledgeLibItem>)obj;
                adapter.setNewData(datas);

                if(datas.size() == 0)
                    emptyView.setText(R.string.empty_list);

                // The listener captures this datas list, so each successful fetch installs a fresh
                // listener bound to the new data.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // the slide show header takes the first list position
                        position -= 1;

                        KnowledgeLibItem lib = datas.get(position);

                        // appState 0 selects the pregnancy event names; any other value selects
                        // the contraception names.
                        if(appState == 0){
                            MobclickAgent.onEvent(getActivity(), prePregnant_Events[position]);
                        }else{
                            MobclickAgent.onEvent(getActivity(), contraception_Events[position]);
                        }

                        // KnowledgeTopicActivity reads these three extras to set its title and
                        // request that category's topics.
                        Intent intent = new Intent(getActivity(), KnowledgeTopicActivity.class);
                        intent.putExtra("category_id", lib.id);
                        intent.putExtra("category_title", lib.title);
                        intent.putExtra("article_count", lib.count);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }

                });

            }

            @Override
            public void onRequestFailed(int errorNo, final String strMsg) {
                if(pd != null)
                    pd.dismiss();
                MyLog.i("get fail, reson = " + strMsg);
                // On failure the adapter keeps its previous data; the message appears only if that
                // data is empty.
                emptyView.setText(R.string.empty_list);
            }

        });
        }else{
            if(pd != null)
                pd.dismiss();
            // Offline, the categories come from local data at once, so there is no callback.
            final List<KnowledgeLibItem> datas = PlistLoader.loadLocalKnowledgeNode();
            adapter.setNewData(datas);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // the slide show header takes the first list position
                    position -= 1;

                    if(appState == 0){
                        MobclickAgent.onEvent(getActivity(), prePregnant_Events[position]);
                    }else{
                        MobclickAgent.onEvent(getActivity(), contraception_Events[position]);
                    }

                    KnowledgeLibItem lib = datas.get(position);
                    Intent intent = new Intent(getActivity(), KnowledgeTopicActivity.class);
                    intent.putExtra("category_id", lib.id);
                    intent.putExtra("category_title", lib.title);
                    intent.putExtra("article_count", lib.count);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }

            });
            // This network-error text is visible only when the local list is empty.
            emptyView.setText(R.string.net_connect_error);
        }
    }

    @Override
	public void onResume() {
		super.onResume();

        // Refetch only when the stored state differs from the last one used, for example -1 to 0
        // on the first resume.
        if(appState != MeiyunApplication.getSharedPreferencesUtil().getValue("app_state", 0)){
            appState = MeiyunApplication.getSharedPreferencesUtil().getValue("app_state", 0);
            fetchTopic();
        }


        // Page tracking starts in onResume and is paired with onPageEnd in onStop.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();

        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
}
