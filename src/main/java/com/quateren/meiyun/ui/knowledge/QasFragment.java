/*
 * Shows a paged list of daily topics under a banner header and opens a detail screen for a tapped
 * topic. onResume resets the offset to 0 and requests the first page. Stopping the scroll on the
 * last row requests the next page, guarded by the loading and hasMore flags. Pages collect in
 * topics, which is cleared only when an offset-0 page arrives, and each success hands the adapter
 * a fresh copy. The root view and list are built once and reused across onCreateView calls.
 */
package com.quateren.meiyun.ui.knowledge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.EveryDayTopic;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseFragment;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.NetworkUtil;
import com.quateren.meiyun.view.SlideShowView;
import com.quateren.yuejing.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class QasFragment extends BaseFragment {
	private static final String tag = KnowledgeFragment.class.getSimpleName();
	private View view;
	private ProgressDialog pd;
	private QasAdapter adapter;

	private ListView listView;
	private TextView emptyView;

	/**
	 * Holds every page loaded so far, in arrival order. The adapter is given only copies of it.
	 */
	private final List<EveryDayTopic> topics = new ArrayList<EveryDayTopic>();
	/**
	 * nextOffset is the start of the next request. hasMore is true when the last page was full.
	 * loading is true while a request is running, which blocks a second scroll-triggered request.
	 */
	private int nextOffset;
	private boolean hasMore;
	private boolean loading;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.fragment_qas, null);

			pd = new ProgressDialog(getActivity());
			pd.setMessage("Loading ...");
			pd.setCanceledOnTouchOutside(false);

			adapter = new QasAdapter(getActivity());

			listView = (ListView) view.findViewById(R.id.lv_content_list);
			
			// The banner is the list's header, so it takes position 0 and every topic row is
			// shifted by one.
			SlideShowView topView = new SlideShowView(getActivity());
			
			topView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 
					(int)getActivity().getResources().getDimension(R.dimen.knowleage_banner_height)));
			
			listView.addHeaderView(topView);
			
			listView.setAdapter(adapter);

			emptyView = (TextView) view.findViewById(R.id.tv_empty_text);
			listView.setEmptyView(emptyView);

			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					switch (scrollState) {
					// getCount includes the header, so with 30 topics the last position is 30. The
					// IDLE case has no break and ends at the FLING case's break.
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						// reached the end of a full page
						if (view.getLastVisiblePosition() == view.getCount() - 1 && hasMore && !loading) {
							// Asks for the topics after those already loaded and appends them.
							nextOffset = topics.size();
							fetchTopics();
						}
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						break;
					}
				}

				@Override
				public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
						int totalItemCount) {
				}
			});
		}
		return view;
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// Starting at 0 makes the next success replace the collected topics instead of appending
		// to them.
		nextOffset = 0;
		fetchTopics();

		MobclickAgent.onPageStart(getClass().getSimpleName());
	}
	
	
	private void fetchTopics() {
		
		if(NetworkUtil.isNetworkAvailable(getActivity())) {
			
			// Pages of 30 topics, starting at nextOffset.
			final int offset = nextOffset;
			// The offset is fixed per request, so each callback knows whether it answers a
			// first-page request. loading stays true until either callback clears it.
			loading = true;
			GlobalManager.getManager().getRequestClient().fetchTopicList(offset, 30, new IRequestClient.RequestListener() {

				@Override
				public void onRequestSucceed(Object result) {
					if (pd != null) {
						pd.dismiss();
					}
					loading = false;
					final List<EveryDayTopic> page = (List<EveryDayTopic>) result;
					if (offset == 0) {
						topics.clear();
					}
					topics.addAll(page);
					// A page of 30 keeps hasMore true, while a page of 12 sets it false and stops
					// scroll loading.
					hasMore = page.size() >= 30;
					// Copying means later appends to topics don't alter the list that the adapter
					// and this click handler use.
					final List<EveryDayTopic> datas = new ArrayList<EveryDayTopic>(topics);
					
					adapter.setNewData(datas);
					
					if(datas.size()==0){
						emptyView.setText("列表为空");		
					}
					
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
							// skip the banner header view
							position = position - 1;
							// The header gives -1 and is ignored, as is any position past the
							// data.
							if (position < 0 || position >= datas.size()) {
								return;
							}
							EveryDayTopic topic = datas.get(position);
							Intent intent = new Intent(getActivity(), QasDetailActivity.class);
							intent.putExtra("topic_id", topic.getTopicId());
							intent.putExtra("commentCount", topic.getCommentCount());
							
							// SINGLE_TOP reuses a detail activity already at the top of the stack
							// instead of stacking another.
							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(intent);
						}
					});
				}

				@Override
				public void onRequestFailed(int errorNo, String strMsg) {
					if (pd != null) {
						pd.dismiss();
					}
					loading = false;
					MyLog.i("get fail, reson = " + strMsg);
					emptyView.setText("列表为空");
				}
			});
			
		}else {
			// No request is made here, so loading keeps its value and only the empty text changes.
			emptyView.setText("当前无网络");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
}
