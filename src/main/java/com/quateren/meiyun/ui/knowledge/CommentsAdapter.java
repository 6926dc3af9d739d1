/*
 * Binds a list of TopicComment objects to comment rows showing name, content, reply time, like
 * count, a circular avatar and an optional picture. setComments replaces the list and rebuilds
 * imageUrls, the ordered URLs of all online comment pictures; tapping a picture looks up its index
 * there and opens ImagePagerActivity at that index. Tapping the like button needs a logged-in user
 * from GlobalManager, otherwise the adapter shows a toast and opens the login screen. For the
 * user's own comment a popup offers delete, forwarded to OndeleteCommentsListener, and like or
 * unlike. Other users' comments go straight to dianZan, which flips the like state locally, then
 * sends the request.
 */
package com.quateren.meiyun.ui.knowledge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.TopicComment;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.login.LoginWithPwdActivity;
import com.quateren.meiyun.utils.BitmapUtil;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.yuejing.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends BaseAdapter {
	private Context context;
	private List<TopicComment> comments;
	/**
	 * Filled only by setComments. Rows shown from the list passed to the constructor find no URL
	 * here, so their picture taps do nothing.
	 */
	private ArrayList<String> imageUrls = new ArrayList<String>();
	/**
	 * May be null, in which case delete taps only close the popup.
	 */
	private OndeleteCommentsListener listener;

	public CommentsAdapter(Context context, List<TopicComment> comments) {
		this.context = context;
		this.comments = comments;
	}

	public void setComments(List<TopicComment> comments) {
		this.comments = comments;
		imageUrls.clear();
		for (TopicComment data : comments) {
			// The literal text "null" counts as no picture, the same test getView uses to decide
			// whether to load an online image.
			if (!TextUtils.isEmpty(data.getPic()) && !data.getPic().equals("null")) {
				imageUrls.add(data.getPic());
			}
		}
		// Invalidated rather than changed, so the list view treats the old data as no longer valid
		// and rebuilds its rows.
		notifyDataSetInvalidated();
	}

	public void setOndeleteCommentsListener(OndeleteCommentsListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list shows zero rows instead of failing.
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup viewGroup) {
		// Rows are recycled; child views are looked up again on every call because no holder is
		// stored on the row.
		if (converView == null) {
			converView = LayoutInflater.from(context).inflate(R.layout.comment_list_item, null);
		}
		TextView nameView = (TextView) converView.findViewById(R.id.tv_comment_name);
		TextView subNameView = (TextView) converView.findViewById(R.id.tv_comment_content);
		TextView timeView = (TextView) converView.findViewById(R.id.tv_reply_time);
		TextView likeView = (TextView) converView.findViewById(R.id.tv_like_count);
		ImageView avatarView = (ImageView) converView.findViewById(R.id.iv_avatar);
		final ImageView picView = ((ImageView) converView.findViewById(R.id.ll_image_group));
		// Hidden first so a recycled row doesn't keep showing the previous comment's picture
		// unless a branch below shows it again.
		picView.setVisibility(View.GONE);

		TopicComment data = comments.get(position);
		nameView.setText(data.getNickname());
		if (TextUtils.isEmpty(data.getContent())) {
			subNameView.setVisibility(View.GONE);
		} else {
			subNameView.setVisibility(View.VISIBLE);
			subNameView.setText(data.getContent());
		}
		timeView.setText(data.getReplyTime());
		// Concatenation with an empty string turns the numeric count into text; passing the int
		// itself to setText would be read as a resource id.
		likeView.setText(data.getLikeCount() + "");

		final View likeBtn = converView.findViewById(R.id.iv_like_btn);
		likeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UserInfoBean user = GlobalManager.getManager().getUserInfoBean();
				// No user means not logged in; the tap becomes a prompt plus a jump to the login
				// screen instead of a like.
				if (user == null) {
					Toast.makeText(context, context.getString(R.string.warning_not_login), Toast.LENGTH_SHORT)
							.show();
					context.startActivity(new Intent(context, LoginWithPwdActivity.class));
				} else {
					// 如果是登陆用户的评论,显示弹出框,其他人的直接点赞.
					if (data.isSelf()) {
						showPopupWindow(likeBtn, data, likeView);
					} else {
						dianZan(view, user, data, likeView);
					}
				}
			}
		});

		// Each avatar is cropped to a circle after loading, replacing the bitmap the loader set.
		ImageLoader.getInstance().displayImage(data.getIconUrl(), avatarView, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, android.graphics.Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				((ImageView) view).setImageBitmap(BitmapUtil.getCircleBitmap(loadedImage));
			};
		});

		// 加载图片, 有线上图片的时候, 显示线上图片, 没有的时候, 自己的评论显示本地图片
		MyLog.i("pic path " + data.getPic() + ",local = " + data.getLocalpic());
		// The picture source is chosen in order: online URL first, then a local file path only for
		// the user's own comment, else hidden. For example, a pic of "null" on a self comment with
		// a local path decodes that file.
		if (!TextUtils.isEmpty(data.getPic()) && !data.getPic().equals("null")) {
			picView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(data.getPic(), picView);
		} else if (data.isSelf() && !TextUtils.isEmpty(data.getLocalpic())) {
			picView.setVisibility(View.VISIBLE);
			// decodeFile returns null for an unreadable path; then no new bitmap is set, but the
			// view stays visible.
			Bitmap bitmap = BitmapFactory.decodeFile(data.getLocalpic());
			if (bitmap != null) {
				picView.setImageBitmap(bitmap);
			}
		} else {
			picView.setVisibility(View.GONE);
		}
		picView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 图片在所有评论图片列表中的下标
				int imagePosition = imageUrls.indexOf(data.getPic());
				if (imagePosition >= 0) {
					imageBrower(imagePosition, imageUrls);
				}
			}
		});
		return converView;
	}

	/**
	 * Optimistic toggle: with isLike false and count 5, the state becomes true and the row shows 6
	 * before the request is sent with true. A second tap restores false and 5.
	 */
	private void dianZan(final View view, UserInfoBean user, final TopicComment data, final TextView likeView) {
		MyLog.i("dianzan");
		data.setIsLike(!data.isLike());
		if (data.isLike()) {
			data.setLikeCount(data.getLikeCount() + 1);
			likeView.setText(String.valueOf(data.getLikeCount()));
		} else {
			data.setLikeCount(data.getLikeCount() - 1);
			likeView.setText(String.valueOf(data.getLikeCount()));
		}
		// Both callbacks are empty, so the row keeps the locally toggled state whatever the server
		// replies.
		GlobalManager.getManager().getRequestClient().likeComment(user, data.getTopicId(), data.isLike(),
				new IRequestClient.RequestListener() {

					@Override
					public void onRequestSucceed(Object json) {
					}

					@Override
					public void onRequestFailed(int errorNo, String strMsg) {
					}
				});
	}

	private void showPopupWindow(final View likeBtn, final TopicComment data, final TextView likeView) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.pop_window_for_zan, null);
		TextView deleteBtn = (TextView) contentView.findViewById(R.id.tv_delete);
		final TextView zanBtn = (TextView) contentView.findViewById(R.id.tv_zan);

		deleteBtn.setText(R.string.comments_delete);
		// The label offers the opposite of the current state, unlike when already liked.
		zanBtn.setText(data.isLike() ? R.string.comments_dislike : R.string.comments_like);

		// Created focusable, so it takes key and touch focus while shown.
		final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is closed before the delete is handed on, so the listener can refresh
				// the list without the popup still showing.
				popupWindow.dismiss();
				if (null != listener) {
					listener.onDelete(data);
				}
			}
		});
		zanBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				// Login is checked again at tap time rather than reusing the earlier check.
				final UserInfoBean user = GlobalManager.getManager().getUserInfoBean();
				if (user == null) {
					Toast.makeText(context, context.getString(R.string.warning_not_login), Toast.LENGTH_SHORT)
							.show();
					context.startActivity(new Intent(context, LoginWithPwdActivity.class));
				} else {
					dianZan(likeBtn, user, data, likeView);
				}
			}
		});
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets every touch go through normal popup handling.
				return false;
			}
		});
		// A background drawable is set; on older platform versions a PopupWindow without one
		// doesn't close on outside touches or the back key.
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.good_pop_bg));

		int[] location = new int[2];
		likeBtn.getLocationOnScreen(location);
		// x is half the screen width minus a dimension and y is the like button's top on screen.
		// For example, width 1080 and a 150-pixel dimension place it at x 390.
		popupWindow.showAtLocation(likeBtn, Gravity.NO_GRAVITY, MeiyunApplication.screenWidth / 2
				- (int) context.getResources().getDimension(R.dimen.set_record_item_height), location[1]);
	}

	/**
	 * The whole URL list goes along with the start index so the viewer can page through every
	 * comment picture.
	 */
	protected void imageBrower(int position, ArrayList<String> urls) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	/**
	 * Receives the comment the user chose to delete from its popup; removing it from the list is
	 * left to the implementer.
	 */
	public interface OndeleteCommentsListener {
		public void onDelete(TopicComment comment);
	}
}
