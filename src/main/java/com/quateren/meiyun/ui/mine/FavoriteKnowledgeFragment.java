/*
 * Lists the user's favourite knowledge topics inside FavoritesActivity's pager. The root view is
 * kept in a field, and later onCreateView calls detach and reuse it, so inflation and the network
 * request happen only once per fragment instance. A successful request fills
 * KnowledgeFavoritesAdapter and wires item clicks to KnowledgeDetailActivity with the topic id.
 * The empty view's text reports no network, no favourites or a failed request. Page start and end
 * are reported to MobclickAgent.
 */
package com.quateren.meiyun.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.KnowledgeCategoryItem;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseFragment;
import com.quateren.meiyun.ui.knowledge.KnowledgeDetailActivity;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.NetworkUtil;
import com.quateren.yuejing.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class FavoriteKnowledgeFragment extends BaseFragment {
	private ListView topicListView;
	private TextView emptyView;
	View view;
	KnowledgeFavoritesAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A View can have only one parent, so a cached view still attached to an old container
		// must be removed before it is returned again.
		if (view != null) {
			ViewGroup parentViewGroup = (ViewGroup) view.getParent();
			if (parentViewGroup != null) {
				parentViewGroup.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.fragment_favorites_acticle, null);
			adapter = new KnowledgeFavoritesAdapter(getActivity());
			topicListView = (ListView) view.findViewById(R.id.lv_content_list);
			topicListView.setAdapter(adapter);
			emptyView=  (TextView) view.findViewById(R.id.tv_empty_text);
			topicListView.setEmptyView(emptyView);
			// This is called only on first inflation, so returning to the page shows the list
			// already loaded rather than fetching again.
			updateData();
		}	
		return view;
	}
	private void updateData(){
		// Without a network the request is skipped and only the empty text changes.
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			emptyView.setText("当前无网络");
			return;
		}
		UserInfoBean user = GlobalManager.getManager().getUserInfoBean();
		if (user == null) {
			MyLog.i("user is null");
			return;
		}	
		GlobalManager.getManager().getRequestClient().getAllFavoritesTopic(user.getUserId(), user.getToken(),2,new IRequestClient.RequestListener(){
			@SuppressWarnings("unchecked")
			@Override
			public void onRequestSucceed(Object obj) {
				final List<KnowledgeCategoryItem> datas = (List<KnowledgeCategoryItem>) obj;
				// The adapter is given the full list on success; an empty list leaves the ListView
				// showing emptyView, whose text is set below.
				adapter.setNewData(datas);
				if(datas.size()==0){
					emptyView.setText("当前无收藏");
				}
				// The listener is installed on each success and captures this datas list, so a
				// clicked position indexes the same list the adapter was given.
				topicListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						KnowledgeCategoryItem item = datas.get(position);				
						Intent intent = new Intent(getActivity(), KnowledgeDetailActivity.class);
						intent.putExtra("topic_id",item.id);
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);						
					}});		
			}

			@Override
			public void onRequestFailed(int errorNo, String strMsg) {
				MyLog.i("get fail, reson = "+strMsg);	
				// On failure the adapter keeps whatever it held, and only the empty text changes.
				emptyView.setText("列表为空");
				
			}});
	}
	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here is paired with onPageEnd in onStop, keyed by the same class simple
		// name.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}
	@Override
	public void onStop() {
		super.onStop();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		
	}
}
