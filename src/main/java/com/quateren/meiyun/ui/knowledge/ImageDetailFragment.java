/*
 * Shows one remote picture inside the image pager. newInstance stores the URL in the arguments;
 * onCreateView inflates the page, keeps the image and progress views in fields and makes a tap on
 * the picture close the host activity; onActivityCreated, which runs after onCreateView, reads the
 * URL back and asks the shared ImageLoader to fill the image view, driving the progress bar from
 * the load callbacks.
 */
package com.quateren.meiyun.ui.knowledge;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.quateren.meiyun.view.photoview.PhotoViewAttacher;
import com.quateren.yuejing.R;

/**
 * ImagePagerActivity 中的一页：加载并显示一张网络图片，加载时显示进度，单击图片关闭浏览。
 */
public class ImageDetailFragment extends Fragment {

    private static final String ARG_URL = "url";

    /**
     * Set in onCreateView; onActivityCreated and the loader callbacks rely on that call having run
     * first.
     */
    private ImageView imageView;
    private ProgressBar progressBar;

    public static ImageDetailFragment newInstance(String imageUrl) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_detail_fragment, container, false);
        imageView = (ImageView) view.findViewById(R.id.image);
        progressBar = (ProgressBar) view.findViewById(R.id.loading);
        PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
        attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View v, float x, float y) {
                // The tap can arrive after the fragment is detached, when getActivity returns
                // null; the check skips the finish then.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments the URL is null and is passed on as is to the loader.
        String url = getArguments() == null ? null : getArguments().getString(ARG_URL);
        ImageLoader.getInstance().displayImage(url, imageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // The bar is hidden on failure as well as on success, so it does not keep
                // spinning; the toast needs a live activity as its context.
                progressBar.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.loading_fail, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
