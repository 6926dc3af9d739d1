package com.quateren.meiyun.ui;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments: a support library Fragment, so the screens' support
 * FragmentPagerAdapters and tab hosts can hold them.
 */
public class BaseFragment extends Fragment {
}
