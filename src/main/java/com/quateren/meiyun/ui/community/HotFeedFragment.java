/*
 * Supplies one feed page for the community screen: getInstance builds the fragment with its page
 * index in the arguments, and onCreateView inflates the feed layout and fills its list with a
 * CommunityHomeAdapter made on the host activity.
 */
package com.quateren.meiyun.ui.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quateren.meiyun.ui.BaseFragment;
import com.quateren.yuejing.R;

/**
 * One page of the community screen: the feed list for the page's index (hot, recommend, care,
 * discover).
 */
public class HotFeedFragment extends BaseFragment {
	private static final String KEY_INDEX = "feed_index";

	/**
	 * The index goes into the arguments bundle, not a field, because the system keeps arguments
	 * when it recreates the fragment.
	 */
	public static HotFeedFragment getInstance(int index) {
		HotFeedFragment fragment = new HotFeedFragment();
		Bundle args = new Bundle();
		args.putInt(KEY_INDEX, index);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hot_feed, container, false);
		ListView listView = (ListView) view.findViewById(R.id.listView_community);
		listView.setAdapter(new CommunityHomeAdapter(getActivity()));
		return view;
	}
}
