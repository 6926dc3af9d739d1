/*
 * Lists the user's favorited articles and opens NewKnowledgeDetailActivity for a tapped row.
 * onCreate wires the ListView to NewKnowLedgeFragmentAdapter with an empty-state TextView.
 * onResume calls updateData, so the list is fetched again each time the screen returns to the
 * front. updateData needs a network connection and a logged-in user, and the empty-state text
 * shows which of these steps stopped the load.
 */
package com.quateren.meiyun.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.NewKnowledgeCategory;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.ui.knowledge.NewKnowLedgeFragmentAdapter;
import com.quateren.meiyun.ui.knowledge.NewKnowledgeDetailActivity;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.NetworkUtil;
import com.quateren.yuejing.R;

import java.util.List;

/**
 * 文章显示界面
 */
public class NewFavoritesActivity extends BaseActivity{
	private ListView listView;
	private NewKnowLedgeFragmentAdapter mAdapter;
	private TextView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_favorites_layout);
		initTitlebar();

		listView = (ListView)findViewById(R.id.new_favorites_listview);
		mAdapter = new NewKnowLedgeFragmentAdapter(this);
		listView.setAdapter(mAdapter);
		emptyView = (TextView)findViewById(R.id.new_favorites_empty_text);
		// While the adapter holds no rows, the ListView shows emptyView instead, so the messages
		// set in updateData are what the user sees on an empty or failed load.
		listView.setEmptyView(emptyView);
	}

	private void initTitlebar() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title_text);
		tvTitle.setText("我的收藏");

		View backView = findViewById(R.id.iv_back_btn);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void updateData() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			UserInfoBean userInfo = GlobalManager.getManager().getUserInfoBean();
			if (userInfo != null) {
				GlobalManager.getManager().getRequestClient().getAllCollectArtciles(userInfo.getUserId(),userInfo.getToken(), 0,
						new IRequestClient.RequestListener() {
					@Override
					public void onRequestSucceed(Object data) {
						// datas is both handed to the adapter and captured by the click listener,
						// so a row position maps straight to the same list index.
						final List<NewKnowledgeCategory> datas = (List<NewKnowledgeCategory>)data;
						mAdapter.setData(datas);
						if (datas.size() == 0) {
							emptyView.setText("当前无收藏");
						}

						// The listener is replaced on each successful load so it reads the latest
						// list; before the first success, taps on rows do nothing.
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								NewKnowledgeCategory item = datas.get(position);
								Intent intent = new Intent(NewFavoritesActivity.this, NewKnowledgeDetailActivity.class);
								intent.putExtra("id", item.id);
								intent.putExtra("iconUrl", item.imageUrl);
								intent.putExtra("articleTitle", item.title);
								intent.putExtra("article", item.less);
								intent.putExtra("likeCount", item.likeCount);
								intent.putExtra("fromFavorites", true);
								startActivity(intent);
							}
						});
					}
					@Override
					public void onRequestFailed(int errorNo, String strMsg) {
						MyLog.i("get fail, reson = " + strMsg);
						emptyView.setText("列表为空");
					}
				});
			} else {
				MyLog.i("user is null");
			}
		} else {
			// Without a network no request is made, and the list keeps whatever the adapter held
			// before.
			emptyView.setText("当前无网络");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateData();
	}
}
