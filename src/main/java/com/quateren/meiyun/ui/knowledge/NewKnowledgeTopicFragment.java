/*
 * Shows one page of knowledge articles in a list and opens the detail screen for a tapped row.
 * newInstance stores the label id, the id and the count as arguments. Each onResume checks the
 * network, then either requests the list with those values or shows a no-network panel with a
 * reload button. The root view is inflated once and reused, so the list, adapter and empty text
 * survive when the pager recreates the fragment's view. On success the adapter gets the result,
 * and the row click handler is replaced with one that reads from that same result.
 */
package com.quateren.meiyun.ui.knowledge;

import android.app.Dialog;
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
import com.quateren.meiyun.engine.model.NewKnowledgeCategory;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseFragment;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.NetworkUtil;
import com.quateren.yuejing.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class NewKnowledgeTopicFragment extends BaseFragment{

	private NewKnowLedgeFragmentAdapter mAdapter;

	private ListView listView;

	private TextView emptyView;
	private View view;
	private Dialog pd;
	private LinearLayout ll_no_net;

	
	/**
	 * A null labelId is stored as is and later passed unchanged to the category request.
	 */
	public static NewKnowledgeTopicFragment newInstance(String labelId, int id, int count) {
		NewKnowledgeTopicFragment newKnowledgeTopicFragment = new NewKnowledgeTopicFragment();
		
		Bundle bundle = new Bundle();
		bundle.putString("labelId", labelId);
		bundle.putInt("id", id);
		bundle.putInt("count", count);
		newKnowledgeTopicFragment.setArguments(bundle);
		
		return newKnowledgeTopicFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// A cached view may still be attached to its old parent. A view can have only one parent,
		// so it is detached before being returned again.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.new_knowledge_topic_fragment_layout, null);

			listView = (ListView) view.findViewById(R.id.new_knowledge_topic_fragment_listview);
			ll_no_net = (LinearLayout) view.findViewById(R.id.ll_no_net);

			mAdapter = new NewKnowLedgeFragmentAdapter(getActivity());
			listView.setAdapter(mAdapter);

			emptyView = (TextView) view.findViewById(R.id.new_knowledge_category_empty_text);
			listView.setEmptyView(emptyView);
		}
		return view;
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

			Toast.makeText(getActivity(), "请检查您的网络后重新加载!", Toast.LENGTH_SHORT).show();

			listView.setVisibility(View.INVISIBLE);

			// Clearing first keeps a single no-network view when initData runs again from onResume
			// or from the reload button.
			ll_no_net.removeAllViews();

			View noNetView = View.inflate(getActivity(), R.layout.view_shopping_no_net, null);
			ll_no_net.addView(noNetView);

			ll_no_net.setVisibility(View.VISIBLE);

			// The reload button calls initData again, so the network is checked again before any
			// fetch.
			noNetView.findViewById(R.id.ll_load_data_again).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					initData();
				}
			});

		}
	}
	
	private void fetchTopic() {
		
		// The request is skipped while detached, because the click handler builds its intent from
		// getActivity.
		if(getActivity() != null) {
			
			Bundle bundle = getArguments();

			// Every request value comes from the arguments set in newInstance, except the fixed 0.
			GlobalManager.getManager().getRequestClient().knowledgeCategory(bundle.getInt("id"),bundle.getString("labelId"),
					0,bundle.getInt("count"), new IRequestClient.RequestListener() {

				
				@Override
				public void onRequestSucceed(Object result) {
					MyLog.i("result = " + result.toString());
					final List<NewKnowledgeCategory> list = (List<NewKnowledgeCategory>) result;

					mAdapter.setData(list);

					// The listener captures this result list, so a row position indexes the same
					// list the adapter was just given.
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent intent = new Intent(getActivity(), NewKnowledgeDetailActivity.class);

							NewKnowledgeCategory knowledgeCategory = list.get(position);
							
							intent.putExtra("id", knowledgeCategory.id);
							intent.putExtra("iconUrl", knowledgeCategory.imageUrl);
							intent.putExtra("articleTitle", knowledgeCategory.title);
							intent.putExtra("article", knowledgeCategory.less);
							intent.putExtra("likeCount", knowledgeCategory.likeCount);
							
							startActivity(intent);

						}
					});

				}

				@Override
				public void onRequestFailed(int errorNo, String strMsg) {
					MyLog.i("error message =" + strMsg);
					// The list keeps whatever it showed before, and the empty view's text is only
					// seen when the adapter has no rows.
					emptyView.setText("列表为空");
				}
			});
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Reloading on every resume refreshes the list after the user returns from the detail
		// screen.
		initData();
		
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}
	
	@Override
	public void onStop() {
		super.onStop();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
	
}
