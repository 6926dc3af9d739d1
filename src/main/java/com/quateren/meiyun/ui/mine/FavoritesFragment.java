/*
 * Shows the user's favorited topics of one kind in a list, and opens a topic's detail screen when
 * a row is tapped. newInstance stores the kind in the arguments. onCreateView inflates the layout
 * once and reads that kind back; when a network is available and a user is logged in, it asks the
 * shared request client for the favorites. On success the returned list goes to the adapter and
 * backs the row clicks; on failure, or with no network, a message is left in the empty view. Page
 * start and end are reported to analytics from onResume and onStop.
 */
package com.quateren.meiyun.ui.mine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.EveryDayTopic;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseFragment;
import com.quateren.meiyun.ui.knowledge.QasDetailActivity;
import com.quateren.meiyun.ui.login.LoginWithPwdActivity;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class FavoritesFragment extends BaseFragment {
	@SuppressWarnings("unused")
	private static final String tag = FavoritesFragment.class.getSimpleName();

	private ListView listView;
	private TextView emptyView;
	private View view;

	/**
	 * Kind of favorites sent with the request. It defaults to 1 and is overwritten from the
	 * "favorites_type" argument whenever arguments exist.
	 */
	private int type =1;

	/**
	 * Created together with the view; both request callbacks dismiss it.
	 */
	private ProgressDialog pd;
	
	/**
	 * The kind is kept in the arguments Bundle rather than a field so it survives the system
	 * recreating the fragment; onCreateView reads it back under the same key.
	 */
	public static FavoritesFragment newInstance(int type) {
		FavoritesFragment fragment = new FavoritesFragment();
		Bundle args = new Bundle();
		args.putInt("favorites_type", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached in a field. On a later onCreateView it is detached from its
		// old parent, because a View that has a parent can't be added to another container, and no
		// new request is made.
		if (view != null){
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.fragment_favorites_acticle, null);
			pd = new ProgressDialog(getActivity());
			pd.setMessage("Loading ...");
			pd.setCanceledOnTouchOutside(false);

			QasFavoritesAdapter adapter = new QasFavoritesAdapter(getActivity());
			
			listView = (ListView) view.findViewById(R.id.lv_content_list);
			listView.setAdapter(adapter);
			emptyView = (TextView) view.findViewById(R.id.tv_empty_text);
			// The empty view appears whenever the adapter reports zero rows, so texts set later
			// for an empty result, a failure or no network show in place of the list.
			listView.setEmptyView(emptyView);
			if (getArguments() != null) {
				type = getArguments().getInt("favorites_type");
			}
			
			boolean isNetworkFlag = NetworkUtil.isNetworkAvailable(getActivity());
			if (isNetworkFlag){
				// 拉取数据
				UserInfoBean userInfoBean = GlobalManager.getManager()
						.getUserInfoBean();
				// Without a stored user there is no id or token to send, so the user is told to
				// log in and sent to the password login screen instead.
				if (userInfoBean != null) {
					GlobalManager
							.getManager()
							.getRequestClient()
							.getAllFavoritesTopic(userInfoBean.getUserId(),userInfoBean.getToken(),type,
									new IRequestClient.RequestListener() {
										@Override
										public void onRequestSucceed(final Object obj) {
											if (null != pd) {
												pd.dismiss();
											}

											@SuppressWarnings("unchecked")
											List<EveryDayTopic> datas = (List<EveryDayTopic>) obj;
											adapter.setNewData((List<EveryDayTopic>) obj);
											if (datas.size() == 0) {
												emptyView.setText("列表为空");
											}

											// The click listener is installed only after data
											// arrives, so taps before that do nothing.
											listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

												@Override
												public void onItemClick(
														AdapterView<?> parent,
														View view, int position,
														long id) {
													EveryDayTopic item = datas
															.get(position);

													Intent intent = new Intent(
															getActivity(),
															QasDetailActivity.class);
													intent.putExtra("topic_id",
															item.getTopicId());
													// FLAG_ACTIVITY_SINGLE_TOP reuses the detail screen
													// if it is already on top instead of stacking
													// another copy.
													intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
													startActivity(intent);
												}
											});

										}

										@Override
										public void onRequestFailed(
												int errorNo, String strMsg) {
											if (null != pd) {
												pd.dismiss();
											}
											MyLog.i("get fail, reson = " + strMsg);
											emptyView.setText("列表为空");
										}

									});
				} else {
					Toast.makeText(getActivity(), getString(R.string.warning_not_login), Toast.LENGTH_SHORT).show();
					startActivity(new Intent(getActivity(), LoginWithPwdActivity.class));
				}

				
			} else {
				emptyView.setText("当前无网络");
			}
		}

		return view;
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
	public void onResume() {
		super.onResume();
		// Page start here pairs with the page end in onStop, so analytics times each visit to this
		// screen.
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onStop() {
		super.onStop();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

}
