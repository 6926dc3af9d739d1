/*
 * Shows one topic, loaded by the id in the launching intent, with its title, time, body and icon
 * in a list header above its comments. A signed-in user can post a comment with text, one picked
 * image or both, delete comments, toggle favorite and like, and share to social platforms.
 * onCreate wires every view and listener and then calls fetchTopicDetails, whose success callback
 * fills the shared article field and builds the comments adapter. The share, favorite and like
 * handlers show a loading toast while article is still null. Picked images come back through
 * onActivityResult into uploadHeader(Uri), which sets uploadPicPath; sending a comment reads that
 * path and removeImage clears it.
 */
package com.quateren.meiyun.ui.knowledge;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.TopicComment;
import com.quateren.meiyun.engine.model.TopicDetails;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.ui.login.ThirdPartyHandler;
import com.quateren.meiyun.utils.BitmapUtil;
import com.quateren.meiyun.utils.MyConstants;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.NetworkUtil;
import com.quateren.yuejing.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主题详情页面
 * 
 */
public class QasDetailActivity extends BaseActivity {

	private Button btSendComment;

	private Button editBtn;

	private ListView commentsLV;

	private ImageView btAddFavorites;

	private ImageView btAddLikes;

	/**
	 * Null until fetchTopicDetails succeeds; the share, favorite and like handlers check it before
	 * use, and the success callbacks read and change its comment list and flags.
	 */
	private TopicDetails article;

	private View shardPanel;

	private Animation showAnim;

	private Animation hideAnim;

	private ThirdPartyHandler thirdParty;

	private EditText etComment;

	private CommentsAdapter commentsAdapter;

	/**
	 * Overlay shown behind the comment panel and the share panel; tapping it or pressing back
	 * while it is visible closes those panels.
	 */
	private View rlCover;

	private View commentPanel;

	private TextView likeCountView;

	private ProgressDialog pd;

	private View addImagePanel;

	private ImageView addImageView;

	private View deleteView;

	private View chooseImageView;

	/**
	 * Shows the keyboard when the edit button opens the comment panel, and hides it whenever the
	 * panel is closed.
	 */
	private InputMethodManager imm;

	/**
	 * Path of the image to attach to the next comment; null means the comment has no image.
	 * uploadHeader(Uri) sets it, and removeImage or a failed image load clears it.
	 */
	private String uploadPicPath = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qas_detail);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initTitlebar();
		likeCountView = (TextView) findViewById(R.id.tv_like_count);
		pd = new ProgressDialog(this);
		pd.setMessage("Loading ...");
		pd.setCanceledOnTouchOutside(false);
		// Holds the share content set in the grid listener and performs the share on the chosen
		// platform.
		thirdParty = new ThirdPartyHandler(this);
		GridView sharedGrid = (GridView) findViewById(R.id.gv_shared_btns);
		List<ShareSocial> datas = makeData();
		ShareGridViewAdapter adapter = new ShareGridViewAdapter(this, datas);
		sharedGrid.setAdapter(adapter);
		shardPanel = findViewById(R.id.ll_shared_panel);
		showAnim = AnimationUtils.loadAnimation(this,
				R.anim.botton_to_top_in);
		hideAnim = AnimationUtils.loadAnimation(this,
				R.anim.top_to_botton_out);

		sharedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (article == null) {
				    Toast
							.makeText(getApplicationContext(),
									R.string.loading_ch, Toast.LENGTH_SHORT)
							.show();
				} else {
					// Share link is the share-article URL constant, then a fixed "1" segment, then
					// the topic id.
					String url = IRequestClient.URLConstants.NEW_TOPICS_SHARE_ARTICLE_URL + "/" + "1" + "/" + article.getTopicId();
					final String appWebSide = "http://www.sharesite.example";
					String content = article.getContent();
					// Summary is the first 20 characters of the content plus "...": 50 characters
					// give 20 plus "...", while 8 characters are kept whole plus "...".
					thirdParty.setShareContent(article.getTitle(), content.substring(0, Math.min(20, content.length())) + "...",article.getIconUrl(), url, appWebSide);

					// The panel is closed before the share starts.
					startHideSharePanel();
					// positions follow the order built in makeData()
					SHARE_MEDIA media = SHARE_MEDIA.WEIXIN;
					// Positions match the list order in makeData, 0 being the WeChat circle and 4
					// being QQ; any other position keeps the WEIXIN default.
					if (position == 0) {
						media = SHARE_MEDIA.WEIXIN_CIRCLE;
					} else if (position == 1) {
						media = SHARE_MEDIA.WEIXIN;
					} else if (position == 2) {
						media = SHARE_MEDIA.SINA;
					} else if (position == 3) {
						media = SHARE_MEDIA.QZONE;
					} else if (position == 4) {
						media = SHARE_MEDIA.QQ;
					}
					thirdParty.performShare(media,
							article.getTopicId()
							);

				}
			}
		});
		rlCover = findViewById(R.id.rl_cover);
		// The panel fields used here are assigned further down, but they are only read when the
		// cover is tapped, after onCreate has finished.
		rlCover.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startHideSharePanel();
				commentPanel.setVisibility(View.GONE);
				addImagePanel.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
			}
		});


		commentsLV = (ListView) findViewById(R.id.lv_content_list);
		commentPanel = findViewById(R.id.ll_comment_panel);
		etComment = (EditText) findViewById(R.id.et_comments);
		btSendComment =  (Button) findViewById(R.id.bt_send_comment);
		btSendComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Panels, keyboard and cover close first, whatever the outcome of the send.
				addImagePanel.setVisibility(View.GONE);
				commentPanel.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
				rlCover.setVisibility(View.GONE);

				final UserInfoBean user = GlobalManager.getManager().getUserInfoBean();
				if (user == null) {
					Toast
					  .makeText(getApplicationContext(),
							  R.string.warning_not_login, Toast.LENGTH_SHORT)
					  .show();
					// A user who is not signed in is sent to the login page with this screen's
					// source constant, and nothing is posted.
					startLoginPage(MyConstants.from_knowledge_detail);
				} else {
					// A comment needs text or an image, and an image alone with empty text is
					// allowed.
					if (TextUtils.isEmpty(etComment.getText()) && uploadPicPath == null) {
						Toast.makeText(getApplicationContext(), "你没有输入内容", Toast.LENGTH_SHORT).show();
					} else {
						final String content = etComment.getText().toString();
						MyLog.i("content ="  + content);
						// The path and drawable are captured here because the input and the image
						// are cleared right after the request is issued, so the failure callback
						// can restore them.
						final String picPath = uploadPicPath;
						final Drawable picDrawable = addImageView.getDrawable();
						GlobalManager
								.getManager()
								.getRequestClient()
								.commentTopic(user, article.getTopicId(), content,uploadHeader(uploadPicPath), new IRequestClient.RequestListener() {

									@Override
									public void onRequestSucceed(Object obj) {

										MyLog.i("评论成功" + obj);
										// cid and pic stay empty when the response has no data
										// object or parsing throws.
										String cid = "";
										String pic = "";
										JSONObject result = (JSONObject) obj;
										try {
											JSONObject data = result.getJSONObject("data");
											if (data != null) {
												cid = data.optString("cid");
												pic = data.optString("pic");
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
										// Builds a local comment for the signed-in user with a
										// fixed "just now" style time label and zero likes. It is
										// appended to the article's list so the new comment shows
										// without reloading.
										TopicComment comments = new TopicComment(cid,
												user.getUserId(), content, user.getAvatar(),
												"刚刚", false, user.getNickname(),
												true, 0, pic);
										comments.setLocalpic(uploadPicPath);
										article.getComments().add(comments);
										commentsAdapter.setComments(article
												.getComments());
										// Jumps to the last adapter position so the new comment is
										// visible.
										commentsLV.setSelection(commentsAdapter.getCount() - 1);
										commentsLV.smoothScrollToPosition(commentsAdapter.getCount() - 1);
									}

									@Override
									public void onRequestFailed(int errorNo,
																String strMsg) {
										Toast.makeText(getApplicationContext(), "评论失败", Toast.LENGTH_SHORT).show();
										// Typed text is restored only if the user has not entered
										// new text since, and the image only if no other image was
										// picked meanwhile.
										if (TextUtils.isEmpty(etComment.getText())) {
											etComment.setText(content);
										}
										if (picPath != null && uploadPicPath == null) {
											uploadPicPath = picPath;
											addImageView.setImageDrawable(picDrawable);
											deleteView.setVisibility(View.VISIBLE);
										}
									}
								});
						// Cleared as soon as the request is issued, without waiting for the
						// result.
						etComment.setText("");
						removeImage();
					}
				}
			}
		});

		editBtn = (Button)findViewById(R.id.bt_edit_comment);
		editBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the comment panel with focus and keyboard, and shows the cover so a tap
				// outside can close it.
				commentPanel.setVisibility(View.VISIBLE);
				etComment.requestFocus();
				imm.showSoftInput(etComment, 0);
				rlCover.setVisibility(View.VISIBLE);
			}
		});
		addImagePanel = findViewById(R.id.ll_add_image);
		addImageView = (ImageView) findViewById(R.id.add_image);
		deleteView = findViewById(R.id.iv_delete_image);
		chooseImageView = findViewById(R.id.iv_choose_image);
		chooseImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker dialog's result arrives in onActivityResult.
				addImagePanel.setVisibility(View.VISIBLE);
				BitmapUtil.createPickerImageDialog(QasDetailActivity.this);
			}
		});
		addImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BitmapUtil.createPickerImageDialog(QasDetailActivity.this);
			}
		});
		deleteView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the delete icon itself, because removeImage only resets the image and the
				// path.
				v.setVisibility(View.INVISIBLE);
				removeImage();
			}
		});
		// Called last so every view that the callbacks touch has been assigned.
		fetchTopicDetails();
	}
	/**
	 * TextUtils.isEmpty treats null and "" alike, so both give a null file.
	 */
	private File uploadHeader(String path){
		return TextUtils.isEmpty(path) ? null : new File(path);
	}
	/**
	 * Reads topic_id and commentCount (default 30) from the intent and asks for the topic with 0
	 * and that count. userId stays null when nobody is signed in.
	 */
	private void fetchTopicDetails() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			String topicId = getIntent().getStringExtra("topic_id");
			int commentCount = getIntent().getIntExtra("commentCount", 30);
			String userId = null;
			UserInfoBean user = GlobalManager.getManager().getUserInfoBean();
			if (user != null) {
				userId = user.getUserId();
			}
			// The progress dialog is dismissed in both callbacks and also in onStop.
			pd.show();
			GlobalManager
					.getManager()
					.getRequestClient()
					.fetchTopicDetails(topicId, userId, 0,
							commentCount ,new IRequestClient.RequestListener() {

								@Override
								public void onRequestSucceed(Object obj) {
									if (pd != null) {
										pd.dismiss();
									}
									MyLog.i("detail =" +obj);
									article = (TopicDetails) obj;
									LayoutInflater inflater = LayoutInflater
											.from(QasDetailActivity.this);
									// The topic's own content goes into a header view, so it
									// scrolls together with the comments.
									View header = inflater.inflate(
											R.layout.detail_header, null);
									TextView title = (TextView) header
											.findViewById(R.id.tv_knowleage_title);
									TextView time = (TextView) header
											.findViewById(R.id.tv_reply_time);
									TextView summary = (TextView) header
											.findViewById(R.id.tv_knowleage_content);
									ImageView icon = (ImageView) header
											.findViewById(R.id.iv_knowleage_image);
									TextView commentCountView = (TextView) header.findViewById(R.id.tv_comment_count);
									title.setText(article.getTitle());
									title.setGravity(Gravity.LEFT);
									time.setText(article.getAddTime());
									commentCountView.setVisibility(View.VISIBLE);
									// Label text is the rate_label string followed by the comment
									// count.
									commentCountView.setText(getString(R.string.rate_label) + article.getCommentCount());
									
									summary.setText(article.getContent());

									summary.setLineSpacing(2,1.2f);
									// Created empty, then filled with setComments after the header
									// and listeners are set up.
									commentsAdapter = new CommentsAdapter(QasDetailActivity.this,null);
									// The header is added before setAdapter, which older ListView
									// versions require.
									commentsLV.addHeaderView(header);
									commentsLV.setAdapter(commentsAdapter);
									commentsAdapter.setOndeleteCommentsListener(new CommentsAdapter.OndeleteCommentsListener() {
										@Override
										public void onDelete(final TopicComment comment) {
											UserInfoBean user = GlobalManager.getManager().getUserInfoBean();
											if (user != null) {
												MyLog.i("article = " + article + ",comments = " + comment);
												GlobalManager.getManager().getRequestClient()
														.deleteTopicComment(user, article.getTopicId(), comment.getTopicId(), new IRequestClient.RequestListener() {
													@Override
													public void onRequestSucceed(Object obj) {
														article.getComments().remove(comment);
														commentsAdapter.notifyDataSetChanged();
													}

													@Override
													public void onRequestFailed(int errorNo, String strMsg) {

													}
												});
											}

										}
									});
									// Like count, input bar, favorite icon and like button are
									// shown only once the data exists, because their handlers
									// depend on article.
									likeCountView.setText(""+article.getLikesCount());
									findViewById(R.id.rl_input_comment).setVisibility(View.VISIBLE);
									MyLog.i("iscollect =" + article.isCollect());
									btAddFavorites.setImageResource(article.isCollect() ? R.drawable.add_favorites_select : R.drawable.add_favorites_unselect);
									btAddLikes.setVisibility(View.VISIBLE);
									ImageLoader.getInstance().displayImage(
											article.getIconUrl(), icon,
											new SimpleImageLoadingListener());
									commentsAdapter.setComments(article
											.getComments());

								}

								@Override
								public void onRequestFailed(int errorNo,
                                    String strMsg) {
                                   MyLog.i("get fail, reson = "  +strMsg);
                                   if (pd != null) {
                                       pd.dismiss();
                                   }
                                   
                                }
							});
		} else {
			// Without a network connection only a toast is shown, and nothing retries.
			Toast
					.makeText(getApplicationContext(),
							R.string.net_connect_error, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Visibility is set before the animation starts so the slide-in is drawn.
	 */
	private void startShowSharePanel() {
		shardPanel.setVisibility(View.VISIBLE);
		rlCover.setVisibility(View.VISIBLE);
		shardPanel.setAnimation(showAnim);
		shardPanel.startAnimation(showAnim);
	}

	/**
	 * The view is set to GONE first and then the hide animation runs on it.
	 */
	private void startHideSharePanel() {
		shardPanel.setVisibility(View.GONE);
		rlCover.setVisibility(View.GONE);
		shardPanel.setAnimation(hideAnim);
		shardPanel.startAnimation(hideAnim);
	}

	/**
	 * Runs early in onCreate and assigns btAddFavorites and btAddLikes, which the fetch callback
	 * later updates.
	 */
	private void initTitlebar() {
		TextView useInfoTV = (TextView) findViewById(R.id.tv_title_text);
		useInfoTV.setText(R.string.mine_tab_title_qas);
		View backBtn = findViewById(R.id.iv_back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		View btShare = findViewById(R.id.iv_title_right_btn);
		btShare.setVisibility(View.VISIBLE);
		btShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The title share button toggles the panel based on its current visibility.
				if (shardPanel.getVisibility() == View.VISIBLE) {
					startHideSharePanel();
				} else {

					startShowSharePanel();
				}
			}
		});
		btAddFavorites = (ImageView) findViewById(R.id.iv_title_right_second_btn);
		btAddFavorites.setVisibility(View.VISIBLE);
		btAddFavorites.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final UserInfoBean user = GlobalManager.getManager()
						.getUserInfoBean();
				if (user == null) {
					Toast
							.makeText(getApplicationContext(),
									R.string.warning_not_login,
									Toast.LENGTH_SHORT).show();
					startLoginPage(MyConstants.from_knowledge_detail);
				} else {
					if (null == article) {
						Toast
								.makeText(getApplicationContext(),
										R.string.loading_ch, Toast.LENGTH_SHORT)
								.show();
						return;
					}
					// The state is flipped locally first, updating icon, toast and article, and
					// then the new state is sent. Both callbacks only log, so a failed request
					// leaves the local state flipped.
					boolean addfavorites = article.isCollect();
					if (!addfavorites) {
						addfavorites = true;
						btAddFavorites.setImageResource(R.drawable.add_favorites_select);
						Toast.makeText(QasDetailActivity.this, "收藏成功！可以在我的收藏中查看哦！", Toast.LENGTH_SHORT).show();
					} else {
						addfavorites = false;
						btAddFavorites.setImageResource(R.drawable.add_favorites_unselect);
						Toast.makeText(QasDetailActivity.this, "已取消收藏！", Toast.LENGTH_SHORT).show();
					}
					article.setIsCollect(addfavorites);
					GlobalManager
							.getManager()
							.getRequestClient()
							.markTopicPageFavorites(user.getUserId(),
									user.getToken(), article.getTopicId(),
									addfavorites,
									new IRequestClient.RequestListener() {

										@Override
										public void onRequestSucceed(Object obj) {
											MyLog.i("onRequestSucceed");
										}

										@Override
										public void onRequestFailed(int errorNo, String strMsg) {
											MyLog.i("onRequestFailed");
                                        }
									});
				}
			}
		});
		btAddLikes = (ImageView) findViewById(R.id.iv_like_btn);
		btAddLikes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final UserInfoBean user = GlobalManager.getManager()
                        .getUserInfoBean();
                if (user == null) {
                    Toast
                            .makeText(getApplicationContext(),
                                    R.string.warning_not_login,
                                    Toast.LENGTH_SHORT).show();
                    startLoginPage(MyConstants.from_knowledge_detail);
                } else {
                    if (null == article) {
                        Toast.makeText(getApplicationContext(),
                                R.string.loading_ch, Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    // The new like count comes from the displayed text, not from article: "12"
                    // becomes "13" on like and goes back to "12" on unlike.
                    boolean isLiked = article.isLike();

					String str = likeCountView.getText().toString();

                    if (!isLiked) {
                        isLiked = true;
                        String count = String.valueOf(Integer.valueOf(str).intValue() + 1);
                        likeCountView.setText(count);
                    } else {
						isLiked = false;
                        String count = String.valueOf(Integer.valueOf(str).intValue() - 1);
                        likeCountView.setText(count);
                    }
                    article.setIsLike(isLiked);
                    GlobalManager
                            .getManager()
                            .getRequestClient()
                            .markTopicPageLike(user.getUserId(),
                                    user.getToken(), article.getTopicId(),
									isLiked,
                                    new IRequestClient.RequestListener() {

                                        @Override
                                        public void onRequestSucceed(Object obj) { 
                                            MyLog.i("onRequestSucceed");
                                        }

                                        @Override
                                        public void onRequestFailed(int errorNo, String strMsg) {
                                            MyLog.i("onRequestFailed");
                                        }
                                    });
                }
            }
        });
	}

	/**
	 * Dismisses the dialog if the screen stops while a fetch is still pending.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (pd != null) {
			pd.dismiss();
		}
	}
	/**
	 * List order sets the grid positions that the share listener maps to platforms, so changing it
	 * means changing that mapping too.
	 */
	public List<ShareSocial> makeData() {
		List<ShareSocial> datas = new ArrayList<ShareSocial>();
		ShareSocial qq = new ShareSocial(
				R.drawable.ic_meiyun_share_qq, "QQ");
		ShareSocial qqZone = new ShareSocial(
				R.drawable.ic_meiyun_share_qq_zone, "QQ空间");
		ShareSocial wechat = new ShareSocial(
				R.drawable.ic_meiyun_share_wechat, "微信");
		ShareSocial wechatCircle = new ShareSocial(
				R.drawable.ic_meiyun_share_wechat_c, "朋友圈");
		ShareSocial sinaWeibo = new ShareSocial(
				R.drawable.ic_meiyun_share_weibo, "新浪微博");

		datas.add(wechatCircle);
		datas.add(wechat);
		datas.add(sinaWeibo);
		datas.add(qqZone);
		datas.add(qq);
		return datas;
	}

	/**
	 * One share grid entry, holding a drawable resource id and a display label.
	 */
	public class ShareSocial {

		public int iconResId;

		public String socialName;

		public ShareSocial(int resId, String name) {
			iconResId = resId;
			socialName = name;
		}
	}

	/**
	 * Backs the share grid with the list from makeData and shows each item's icon and label.
	 */
	public class ShareGridViewAdapter extends BaseAdapter {

		private List<ShareSocial> datas = new ArrayList<ShareSocial>();

		private LayoutInflater inflater;

		public ShareGridViewAdapter(Context c, List<ShareSocial> data) {

			inflater = LayoutInflater.from(c);
			datas = data;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {

			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new cell is inflated only when no recycled view is passed in; otherwise the
			// recycled view is rebound.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.tab_spec_main, null);
			}

			ImageView iconImageView = (ImageView) convertView.findViewById(R.id.tab_item_icon);

			TextView nameTextView = (TextView) convertView.findViewById(R.id.tab_item_text);
			ShareSocial data = datas.get(position);
			iconImageView.setImageResource(data.iconResId);
			nameTextView.setText(data.socialName);
			return convertView;
		}

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean result = false;

		// Key code 4 is KeyEvent.KEYCODE_BACK. While the cover is visible, back closes the panels
		// and consumes the event instead of leaving the screen.
		if (event.getKeyCode() == 4
				&& rlCover.getVisibility() == View.VISIBLE) {
			rlCover.setVisibility(View.GONE);
			commentPanel.setVisibility(View.GONE);
			shardPanel.setVisibility(View.GONE);
			result = true;

		} else {
			result = super.onKeyUp(keyCode, event);
		}

		return result;
	}
	/**
	 * BitmapUtil.imageUri holds the image the picker produced; if it is null, every request code
	 * ends with a failure toast.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (BitmapUtil.imageUri == null) {
			Toast.makeText(getApplicationContext(), "获取图片失败", Toast.LENGTH_LONG).show();
			return;
		}

		// Request codes 1 and 3 load the image directly. Request 2 first tries
		// BitmapUtil.cropPhoto and loads directly only when cropPhoto returns false.
		if (requestCode == 1) {
			if (resultCode != RESULT_OK) {
				Toast.makeText(getApplicationContext(), "获取图片失败", Toast.LENGTH_LONG).show();
			} else {
				uploadHeader(BitmapUtil.imageUri);
			}
		} else if (requestCode == 2) {
			if (resultCode != RESULT_OK) {
				Toast.makeText(getApplicationContext(), "获取图片失败", Toast.LENGTH_LONG).show();
			} else {
				MyLog.i("camera=" + data);
				boolean isCrop = BitmapUtil.cropPhoto(this, BitmapUtil.imageUri, 1, 400);

				if (!isCrop) {
					uploadHeader(BitmapUtil.imageUri);
				}
			}
		} else if (requestCode == 3) {
			uploadHeader(BitmapUtil.imageUri);
		}
	}
	/**
	 * uploadPicPath is set before decoding and reset to null if the stream cannot be opened, so a
	 * failed load never leaves a path for send to use.
	 */
	private void uploadHeader(Uri uri) {
		try {
			// load the picked image from the local content provider
			uploadPicPath = uri.getPath();
			Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
			// show the picked image as the comment attachment
			addImageView.setImageBitmap(bitmap);
			deleteView.setVisibility(View.VISIBLE);
		} catch (FileNotFoundException e) {
			uploadPicPath = null;
			Toast.makeText(getApplicationContext(), "获取图片失败", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}

	}

	/**
	 * Puts back the placeholder icon and clears the path, so the next send carries no image.
	 */
	private void removeImage() {
		addImageView.setImageResource(R.drawable.add_image_big_icon);
		uploadPicPath = null;
	}


}
