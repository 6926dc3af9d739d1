/*
 * Turns the already-parsed JSON payload of a server reply into the app's model objects, choosing
 * the parser by the kind of request that produced it. getResponseObject picks a branch from a
 * UrlType constant, and combineObject picks one by comparing the request URL string against
 * URLConstants; combineObject also covers shop, cart, order, coupon and credit replies. Both hand
 * back the payload unchanged when nothing matches. A few branches also change shared state: they
 * save the logged-in user, rewrite the stored user row and GlobalManager's cached user after an
 * avatar upload, or write SharedPreferences values. The two private helpers at the end build cart
 * and order objects, and the cart-balance, order-list and order-detail branches all reuse them.
 */
package com.quateren.meiyun.engine.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.api.IRequestClient.URLConstants;
import com.quateren.meiyun.engine.model.AddressData;
import com.quateren.meiyun.engine.model.CartItem;
import com.quateren.meiyun.engine.model.CartList;
import com.quateren.meiyun.engine.model.CouponInfo;
import com.quateren.meiyun.engine.model.CreditInfo;
import com.quateren.meiyun.engine.model.DataRecord;
import com.quateren.meiyun.engine.model.DataRecordDao;
import com.quateren.meiyun.engine.model.EveryDayTopic;
import com.quateren.meiyun.engine.model.GoodsData;
import com.quateren.meiyun.engine.model.GoodsDetail;
import com.quateren.meiyun.engine.model.KnowledgeArticle;
import com.quateren.meiyun.engine.model.KnowledgeCategoryItem;
import com.quateren.meiyun.engine.model.KnowledgeLibItem;
import com.quateren.meiyun.engine.model.NewKnowledgeCategory;
import com.quateren.meiyun.engine.model.NewKnowledgeLibItem;
import com.quateren.meiyun.engine.model.OrderItem;
import com.quateren.meiyun.engine.model.OrderList;
import com.quateren.meiyun.engine.model.PartChangeData;
import com.quateren.meiyun.engine.model.PromptImage;
import com.quateren.meiyun.engine.model.TopicDetails;
import com.quateren.meiyun.engine.model.UserCouponList;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.SharedPreferencesUtil;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields of its own. The only shared state its parsers touch is reached through
 * GlobalManager and MeiyunApplication's preferences, so one instance can serve any number of
 * replies.
 */
public class RequestHandler {
	/**
	 * Path prefixes for the server's modules, one per API area (user, article, shop, topic and so
	 * on), each kept as a string starting with a slash.
	 */
	public enum Module {
		apiuser("/apiuser"), apiarticle("/apiarticle"), quateren(
				"/quateren"), apinewuser("/apinewuser"), apishop("/apishop"), apitopic(
				"/apitopic");

		String path;

		Module(String path) {
			this.path = path;
		}

		public String getPath() {
			return path;
		}
	}

	/**
	 * One constant per server endpoint, holding that endpoint's path fragment. Several constants
	 * share the same path text, for example FETCH_VERIFY_CODE_URL and FETCH_NEW_VERIFY_CODE are
	 * both "/getcode". They are still distinct enum values, so the switch in getResponseObject
	 * tells them apart by constant and never by path.
	 */
	public enum UrlType {
		FETCH_VERIFY_CODE_URL("/getcode"), // 获取注册验证码
		LOGIN_URL("/login"), // 手机登录
		MODIFY_USER_INFO_URL("/changeinfo"), // 修改用户信息
		UPLOAD_AVATAR_URL("/uploadimg"), // 修改头像
		CREDIT_UPLOAD_URL("/update_point_logs"), // 上传用户积分信息
		CREDIT_SYNC_URL("/get_point_log"), // 同步用户积分信息
		FETCH_INVITE_CODE("/getsharecode"), // 获取分享邀请码
		INVITE_FRIEND_URL("/sharepage"), // 邀请好友URL
		GET_USER_CREDIT_URL("/getpointslog"), // 获取用户积分记录
		FETCH_WEEKLY_CHART("/weeklychart"), // 拉取体温图数据
		LOGOUT_URL("/logout"), // 注销登录
		LOGIN_THIRDPARTY_URL("/thirdlogin"), // 第三方登录
		BIND_PHONE_NUMBER_URL("/binduser"), // 绑定手机号码
		KNOWLEDGE_ALL_FAVORITES_ARTICLE_URL("/getcollect"), // 从服务器拉取所有收藏
		USER_FETCH_RECORD_URL("/getrecord"), // 从服务器上拉取用户记录
		USER_UPLOAD_RECORD_URL("/updaterecord"), // 将修改的用户记录上传到服务器
		USER_SUBMIT_ADVISE_URL("/feedback"), // 提交意见反馈
		COMMENT_QUESTION_URL("/commentquestion"), // 评论话题
		DELETE_COMMENT_URL("/delcomment"), // 删除评论
		LIKE_COMMENT_URL("/likecomment"), // 喜欢评论
		UNLIKE_COMMENT_URL("/delikecomment"), // 取消喜欢评论

		KNOWLEDGE_CATEGORY_READ_COUNT_URL("/getcounts"), // 知识库获取首页阅读数
		KNOWLEDGE_CATEGORY_URL("/getcategory"), // 知识库分类
		KNOWLEDGE_TOPIC_DETAIL_URL("/getdetail"), // 知识库主题内容
		KNOWLEDGE_CATEGORY_FOR_PHYCYCLE_STATUS_URL("/getindex"), // 得到根据经期，周期状态显示的主题列表

		/**
		 * Unlike the other paths, this one already carries a query string that ends in "app=", so
		 * any text appended to it becomes the value of that parameter.
		 */
		PROMOTE_ZHONG_CHOU_URL("/getcrowdfunding?ref=android&app="), // 得到促销众筹分享URL

		KNOWLEDGE_NEW_CATEGORY_FOR_PHYCYCLE_STATUS_URL("/getindexs"), // 得到根据运行模式和用户状态获取主题列表

		GET_NEWEST_TOPIC_URL("/gettoday"), // 获得最新每日话题
		GET_ALL_QUESTION_TOPIC_URL("/getallquestion"), // 获取所有话题（每日话题）
		GET_QUESTION_DETAIL_URL("/questiondetail"), // 获取话题详情
		NEW_HOME_PAGE("/getfirstpage"),// 获取新首页内容
		/**
		 * This path and KNOWLEDGE_ARTICLE_URL end with a slash, so text appended after them forms
		 * a further path segment.
		 */
		KNOWLEDGE_SHARE_ARTICLE_URL("/topicpage/"), // 知识分享地址
		MAIN_ALERT_CONTENT("/index_words"),//主页提醒内容获取地址

		NEW_KNOWLEDGE_SHARE_ARTICLE_URL("/topicpages"), // 新每日百科知识分享地址
		NEW_TOPICS_SHARE_ARTICLE_URL("/questionpages"), // 新每日百科话题分享地址
		KNOWLEDGE_FAVORITES_ARTICLE_URL("/collect"), // 收藏文章
		KNOWLEDGE_DEFAVORITES_ARTICLE_URL("/delcollect"), // 取消收藏文章
		KNOWLEDGE_ADD_PRAISED_ARTICLE_URL("/like"), // 点赞
		KNOWLEDGE_REMOVE_PRAISED_ARTICLE_URL("/delike"), // 去掉赞
		NEW_KNOWLEDGE_ALL_FAVORITES_ARTICLE_URL("/getcollect"), // 从服务器拉取所有收藏
		NEW_BANNER_URL("/get_banner"), // 获取新headBanner
		KNOWLEDGE_SECTION_URL("/get_category"), // 新知识库分类
		KNOWLEDGE_ARTICLE_LIST_URL("/get_article_list"), // 分类之后的列表
		KNOWLEDGE_ARTICLE_INFO_URL("/article_detail_info"), // 获取文章赞数，阅读数，评论数
		KNOWLEDGE_ARTICLE_URL("/get_article_detail/"), // 获取文章url

		FETCH_NEW_VERIFY_CODE("/getcode"), // 获取注册验证码
		NEW_LOGIN_URL("/login"), // 手机登录
		REGISTER_URL("/signup"), // 注册
		FINDBACK_PWD_URL("/findpass"), // 找回密码
		CHANGE_PWD_URL("/changepass"), // 修改密码
		NEW_LOGOUT_URL("/logout"), // 注销登录
		NEW_LOGIN_THIRDPARTY_URL("/thirdlogin"), // 第三方登录
		NEW_BIND_PHONE_NUMBER_URL("/binduser"), // 绑定手机号码

		/**
		 * The lower-case name is used as it stands; callers must reference it exactly as
		 * upload_testTemp.
		 */
		upload_testTemp("/settemperature"), // 上传测体温上传
		ANALYSIS_HARDWARE_USE_STATUS("/hardware_use"),// 统计硬件使用情况
		ANALYSIS_SET_TEMP_BYHAND("/set_temp_byhand"),// 统计手动设置体温

		ANALYSIS_USER_PERIOD_FORECAST("/set_moon_info"), // 上传预测用户经期信息
		UPLOAD_DEVICE_TOKEN("/account_statistics"), // 上传devicetoken
		
		
		GET_PRODUCTS_URL("/getproducts"), // 获取商品列表
		PRODUCT_DETAIL_URL("/product_detail"), // 商品详情页
		CHART_OPERATION_URL("/chart_operation"), // 增加或减少chart中的商品
		CHART_NUM_URL("/chart_num"), // 获取chart中产品数量
		ADDRESS_ADD_URL("/address_add"), // 增加地址
		ADDRESS_EDIT_URL("/address_edit"), // 编辑地址

		ADDRESS_DEL_URL("/address_del"), // 删除地址
		GET_ADDRESS_LIST_URL("/get_address_list"), // 获取地址列表
		;


		String path;

		UrlType(String path) {
			this.path = path;
		}

		public String getPath() {
			return path;
		}
	}


	// 根据请求类型解析返回数据，未处理的类型原样返回
	public Object getResponseObject(Object categoryData,
			UrlType urlType, int type)
					throws JSONException {
		// Starts as the raw payload, so any UrlType without a case below, and the default branch,
		// return the input object unchanged.
		Object o = categoryData;
		switch (urlType) {
		// All five login-style replies carry a user object and share one parse. Unlike the
		// matching branch in combineObject, this path does not copy cycle data into preferences or
		// set the new-user flag.
		case NEW_LOGIN_URL:
		case NEW_LOGIN_THIRDPARTY_URL:
		case REGISTER_URL:
		case FINDBACK_PWD_URL:
		case LOGIN_URL: {
			// The cast assumes the caller passed the reply's data as a JSONObject; any other type
			// raises ClassCastException to the caller.
			JSONObject userData = (JSONObject) categoryData;
			MyLog.i("userData" + userData);
			// saveUser both builds the UserInfoBean and stores it, so parsing a login reply has a
			// side effect beyond the returned value.
			UserInfoBean user = UserInfoBean.saveUser(userData);
			o = user;
			break;
		}
		// Both status-based topic lists have the same element shape, so one loop serves them. Each
		// element becomes a KnowledgeCategoryItem built from the whole JSON object.
		case KNOWLEDGE_CATEGORY_FOR_PHYCYCLE_STATUS_URL:
		case KNOWLEDGE_NEW_CATEGORY_FOR_PHYCYCLE_STATUS_URL: {
			JSONArray data = (JSONArray) categoryData;
			List<KnowledgeCategoryItem> r = new ArrayList<KnowledgeCategoryItem>();
			// The list is assigned before it is filled. If an element fails to parse, the
			// JSONException leaves the method and the partial list is never returned.
			o = r;
			for (int i = 0; i < data.length(); i++) {
				JSONObject category = data.getJSONObject(i);
				KnowledgeCategoryItem record = new KnowledgeCategoryItem(
						category);
				r.add(record);
			}
			break;
		}
		// The home page and the read-count reply both arrive as arrays of library items, so each
		// element becomes a KnowledgeLibItem in array order.
		case KNOWLEDGE_CATEGORY_READ_COUNT_URL:
		case NEW_HOME_PAGE: {
			JSONArray data = (JSONArray) categoryData;
			List<KnowledgeLibItem> r = new ArrayList<KnowledgeLibItem>();
			for (int i = 0; i < data.length(); i++) {
				JSONObject category = data.getJSONObject(i);
				KnowledgeLibItem record = new KnowledgeLibItem(category);
				r.add(record);
			}
			o = r;
			break;
		}
		case KNOWLEDGE_TOPIC_DETAIL_URL: {
			JSONObject data = (JSONObject) categoryData;
			// optString yields an empty string when "topic_id" is absent, so a reply without an id
			// still produces an article rather than an exception.
			String topicId = data.optString("topic_id");
			KnowledgeArticle r = new KnowledgeArticle(topicId, data);
			o = r;
			break;
		}
		// After an avatar upload, the new image address from "url" is written into three places:
		// the cached user object, the database row matched by userid, and GlobalManager. The
		// address string is then returned.
		case UPLOAD_AVATAR_URL: {
			JSONObject data = (JSONObject) categoryData;
			String avator = data.getString("url");
			UserInfoBean userInfo = GlobalManager
					.getManager()
					.getUserInfoBean();
			userInfo.setAvatar(avator);
			// A DbException is only printed. The in-memory user and the return value are still
			// updated even if the stored row keeps the old avatar.
			try {
				GlobalManager.getManager()
				.getFinalDb()
				.update(userInfo,
						WhereBuilder.b("userid", "=",
								userInfo.getUserId()));
			} catch (DbException e) {
				e.printStackTrace();
			}
			// Puts the same modified object back into GlobalManager, so readers of the cached user
			// see the new avatar.
			GlobalManager
			.getManager()
			.setUserInfoBean(userInfo);
			o = avator;
			break;
		}
		case USER_UPLOAD_RECORD_URL: {
			JSONObject data = (JSONObject) categoryData;
			// optInt returns 0 when "version" is missing, and the result is returned as a boxed
			// Integer, not a JSON object.
			o = data.optInt("version");
			break;
		}
		case USER_FETCH_RECORD_URL: {
			JSONArray data = (JSONArray) categoryData;
			List<DataRecord> records = new ArrayList<DataRecord>();
			for (int i = 0; i < data.length(); i++) {
				// Each element is cast straight to JSONObject, so a non-object entry ends the
				// parse with ClassCastException instead of JSONException.
				JSONObject obj = (JSONObject) data.get(i);
				DataRecord record = DataRecordDao.jsonToDataRecord(obj);
				records.add(record);
			}
			o = records;
			break;
		}
		case GET_NEWEST_TOPIC_URL: {
			JSONObject data = (JSONObject) categoryData;
			List<String> icons = new ArrayList<String>();
			// getJSONArray throws JSONException when "icon" is absent or not an array, so a reply
			// with no icon list fails as a whole. The icon URLs are copied in array order.
			JSONArray jsonArray = data.getJSONArray("icon");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					icons.add(jsonArray.getString(i));
				}
			}
			// The topic is built from the full object, and the separately gathered icon list is
			// then attached to it.
			EveryDayTopic record = new EveryDayTopic(data);
			record.setIconUrl(icons);
			o = record;
			break;
		}
		case GET_ALL_QUESTION_TOPIC_URL: {
			JSONArray data = (JSONArray) categoryData;
			List<EveryDayTopic> records = new ArrayList<EveryDayTopic>();
			for (int i = 0; i < data.length(); i++) {
				JSONObject obj = data.getJSONObject(i);
				EveryDayTopic record = new EveryDayTopic(obj);
				records.add(record);
			}
			o = records;
			break;
		}
		case GET_QUESTION_DETAIL_URL: {
			JSONObject jsonData = (JSONObject) categoryData;
			TopicDetails record = new TopicDetails(jsonData);
			o = record;
			break;
		}
		// This list is built from four chosen fields: a missing topic_id, title or icon gives an
		// empty string, and missing views gives 0. The caller's type value is stored in every
		// item.
		case KNOWLEDGE_CATEGORY_URL: {
			JSONArray data = (JSONArray) categoryData;
			List<KnowledgeCategoryItem> r = new ArrayList<KnowledgeCategoryItem>();
			o = r;
			for (int i = 0; i < data.length(); i++) {
				JSONObject category = data.getJSONObject(i);
				KnowledgeCategoryItem record = new KnowledgeCategoryItem(
						category.optString("topic_id"),
						category.optString("title"),
						category.optString("icon"), category.optInt("views"),type);
				r.add(record);
			}
			break;
		}
		// Flattens a two-level tree into one list with one item per sub-section. Each item carries
		// its parent's category_id and name. For example, two categories with three and one "sub"
		// entries give four items, with the first three sharing the first parent's id.
		case KNOWLEDGE_SECTION_URL: {
			JSONArray array = (JSONArray) categoryData;
			List<NewKnowledgeLibItem> items = new ArrayList<NewKnowledgeLibItem>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				if (jsonObject != null) {
					// These fields are read with get rather than opt, so a missing category_id,
					// name or sub array throws JSONException and nothing is returned for the whole
					// reply.
					int id = jsonObject.getInt("category_id");
					String name = jsonObject.getString("name");
					JSONArray sections = jsonObject.getJSONArray("sub");
					if (sections != null) {
						for (int j = 0; j < sections.length(); j++) {
							JSONObject section = sections.getJSONObject(j);
							NewKnowledgeLibItem item = new NewKnowledgeLibItem(id, name,
									section.getInt("category_id"),section.getString("name"),section.getString("firsttitle"),section.getString("icon"),section.getInt("listnum"));
							// Every section must carry a "labels" array, even an empty one,
							// because getJSONArray throws when the key is missing. Each label
							// keeps its id and name in array order.
							JSONArray labelsJson = section.getJSONArray("labels");
							if(labelsJson!=null){
								List<NewKnowledgeLibItem.Label> labels = new ArrayList<NewKnowledgeLibItem.Label>();
								for(int k = 0; k<labelsJson.length(); k++){
									JSONObject labelJson = labelsJson.getJSONObject(k);
									NewKnowledgeLibItem.Label label = new NewKnowledgeLibItem.Label();
									label.labelId = labelJson.getInt("label_id");
									label.labelName = labelJson.getString("label_name");
									labels.add(label);
								}
								item.setLabels(labels);
							}
							items.add(item);
						}
					}
				}
			}
			o = items;
			break;
		}
		// Hot articles from "article_re" come first and are flagged isHot, followed by the
		// ordinary "articles". For example, two hot and five normal entries give seven items whose
		// first two are hot. Both keys must be present, or getJSONArray throws.
		case KNOWLEDGE_ARTICLE_LIST_URL: {
			JSONObject data = (JSONObject) categoryData;
			JSONArray hot_articles = data.getJSONArray("article_re");
			List<NewKnowledgeCategory> categories = new ArrayList<NewKnowledgeCategory>();
			if(hot_articles!=null){
				for (int i = 0; i < hot_articles.length(); i++) {
					NewKnowledgeCategory category = new NewKnowledgeCategory(hot_articles.getJSONObject(i));
					category.isHot = true;
					categories.add(category);
				}
			}

			JSONArray articles = data.getJSONArray("articles");
			if(articles!=null){
				for (int i = 0; i < articles.length(); i++) {
					NewKnowledgeCategory category = new NewKnowledgeCategory(articles.getJSONObject(i));
					category.isHot = false;
					categories.add(category);
				}
			}
			o = categories;
			break;
		}
		// The newer favourites reply is a bare array. Every entry is marked as not hot, and a null
		// payload yields an empty list instead of an exception.
		case NEW_KNOWLEDGE_ALL_FAVORITES_ARTICLE_URL: {
			List<NewKnowledgeCategory> categories = new ArrayList<NewKnowledgeCategory>();
			JSONArray articles = (JSONArray) categoryData;
			if(articles!=null){
				for (int i = 0; i < articles.length(); i++) {
					NewKnowledgeCategory category = new NewKnowledgeCategory(articles.getJSONObject(i));
					category.isHot = false;
					categories.add(category);
				}
			}
			o = categories;
			break;
		}
		case KNOWLEDGE_ALL_FAVORITES_ARTICLE_URL: {
			// The same endpoint returns two shapes, chosen by the caller's type. A value of 2
			// gives KnowledgeCategoryItem objects, and any other value, such as 1 or 0, gives
			// EveryDayTopic objects.
			if (type == 2) {
				JSONArray data = (JSONArray) categoryData;
				List<KnowledgeCategoryItem> r = new ArrayList<KnowledgeCategoryItem>();
				o = r;
				for (int i = 0; i < data.length(); i++) {
					JSONObject category = data.getJSONObject(i);
					KnowledgeCategoryItem record = new KnowledgeCategoryItem(
							category);
					r.add(record);
				}
			} else {
				JSONArray data = (JSONArray) categoryData;
				List<EveryDayTopic> records = new ArrayList<EveryDayTopic>();
				for (int i = 0; i < data.length(); i++) {
					JSONObject obj = data.getJSONObject(i);
					EveryDayTopic record = new EveryDayTopic(obj);
					records.add(record);
				}
				o = records;
			}
			break;
		}
		// Builds one PromptImage per banner entry from its picture, jump target, article id and
		// zid. A missing text field becomes an empty string and a missing number becomes 0.
		case NEW_BANNER_URL: {
			JSONArray data = (JSONArray) categoryData;
			List<PromptImage> r = new ArrayList<PromptImage>();
			for (int i = 0; i < data.length(); i++) {
				PromptImage category = new PromptImage();
				JSONObject obj = data.getJSONObject(i);
				category.setImageUrl(obj.optString("pic"));
				category.setJumpUrl(obj.optString("goto"));
				category.setTid(obj.optInt("article_id"));
				category.setId(obj.optInt("zid"));
				r.add(category);
			}
			o = r;
			break;
		}
		default:
			break;
		}
		return o;
	}

	/**
	 * Does the same job as getResponseObject but keyed by the full request URL string, which is
	 * compared with equals against URLConstants in branch order, so the first match wins. It
	 * starts from null, yet every path returns either a parsed object or the raw payload. Some
	 * branches return early instead of falling through to the final return, with the same effect.
	 */
	public Object combineObject(Object categoryData,
			String url,int type)
					throws JSONException {
		Object o = null;
		// The login-style group parses the user like getResponseObject does, and additionally
		// records onboarding state in shared preferences.
		if (url.equals(URLConstants.NEW_LOGIN_URL)
				|| url.equals(URLConstants.NEW_LOGIN_THIRDPARTY_URL)
				|| url.equals(URLConstants.LOGIN_URL)
				|| url.equals(URLConstants.REGISTER_URL)
				|| url.equals(URLConstants.FINDBACK_PWD_URL)) {
			JSONObject userData;
			userData = (JSONObject) categoryData;
			// Only a third-party login whose reply has "first" equal to 1 raises the new_user
			// flag. Other values, or a missing key (read as 0), leave the flag as it was.
			if (url.equals(URLConstants.NEW_LOGIN_THIRDPARTY_URL)) {
				if (userData.optInt("first") == 1) {
					MeiyunApplication.getSharedPreferencesUtil().setValue(
							"new_user", true);
				}
			}
			MyLog.i("userData" + userData);
			UserInfoBean user = UserInfoBean.saveUser(userData);

			SharedPreferencesUtil sp = MeiyunApplication
					.getSharedPreferencesUtil();
			// Cycle data is copied into preferences only when the server returned a start time.
			// The copy clears first_set_menstrual, so the app treats the cycle as already set. An
			// empty start time leaves every stored cycle value untouched.
			if (!TextUtils.isEmpty(user.getStartMentrualTime())) {
				sp.setValue("mentruation_start_day",
						user.getStartMentrualTime());
				sp.setValue("mentruation_interval_day",
						user.getMentralPeriod());
				sp.setValue("mentruation_days",
						user.getMentrualDays());
				sp.setValue("first_set_menstrual", false);
			}

			o = user;
		} else if (url
				.equals(URLConstants.KNOWLEDGE_CATEGORY_FOR_PHYCYCLE_STATUS_URL)
				|| url.equals(URLConstants.KNOWLEDGE_NEW_CATEGORY_FOR_PHYCYCLE_STATUS_URL)) {
			JSONArray data;
			data = (JSONArray) categoryData;

			List<KnowledgeCategoryItem> r = new ArrayList<KnowledgeCategoryItem>();
			o = r;
			for (int i = 0; i < data.length(); i++) {
				JSONObject category = (JSONObject) data.getJSONObject(i);
				KnowledgeCategoryItem record = new KnowledgeCategoryItem(
						category);
				r.add(record);
			}
		} else if (url.equals(URLConstants.NEW_HOME_PAGE)
				|| url.equals(URLConstants.KNOWLEDGE_CATEGORY_READ_COUNT_URL)) {
			JSONArray data;
			data = (JSONArray) categoryData;

			List<KnowledgeLibItem> r = new ArrayList<KnowledgeLibItem>();

			o = r;
			for (int i = 0; i < data.length(); i++) {
				JSONObject category = (JSONObject) data.getJSONObject(i);
				KnowledgeLibItem record = new KnowledgeLibItem(category);

				r.add(record);
			}
		} else if (url.equals(URLConstants.KNOWLEDGE_TOPIC_DETAIL_URL)) {
			JSONObject data = (JSONObject) categoryData;
			String topicId = data.optString("topic_id");
			KnowledgeArticle r = new KnowledgeArticle(topicId, data);
			o = r;
		} else if (url.equals(URLConstants.UPLOAD_AVATAR_URL)) {
			JSONObject data = (JSONObject) categoryData;
			String avator = data.getString("url");
			UserInfoBean userInfo = GlobalManager
					.getManager()
					.getUserInfoBean();
			userInfo.setAvatar(avator);
			try {
				GlobalManager.getManager()
				.getFinalDb()
				.update(userInfo,
						WhereBuilder.b("userid", "=",
								userInfo.getUserId()));
			} catch (DbException e) {
				e.printStackTrace();
			}
			GlobalManager
			.getManager()
			.setUserInfoBean(userInfo);

			o = avator;
		} else if (url.contains(URLConstants.NEW_BANNER_URL)) {
			JSONArray data;
			data = (JSONArray) categoryData;

			List<PromptImage> r = new ArrayList<PromptImage>();

			o = r;
			for (int i = 0; i < data.length(); i++) {
				PromptImage category = new PromptImage();
				JSONObject obj = data.getJSONObject(i);
				category.setImageUrl(obj.optString("pic"));
				category.setJumpUrl(obj.optString("goto"));
				category.setTid(obj.optInt("article_id"));
				category.setId(obj.optInt("zid"));
				r.add(category);
			}
		} else if (url.equals(URLConstants.USER_UPLOAD_RECORD_URL)) {
			JSONObject data;
			data = (JSONObject) categoryData;
			o = data.optInt("version");

		} else if (url.equals(URLConstants.USER_FETCH_RECORD_URL)) {
			JSONArray data;
			data = (JSONArray) categoryData;

			List<DataRecord> records = new ArrayList<DataRecord>();
			for (int i = 0; i < data.length(); i++) {
				DataRecord record = DataRecordDao
						.jsonToDataRecord((JSONObject) data.get(i));
				records.add(record);
			}
			o = records;
		} else if (url.equals(URLConstants.GET_NEWEST_TOPIC_URL)) {
			JSONObject data;
			data = (JSONObject) categoryData;

			List<String> icons = new ArrayList<String>();
			JSONArray jsonArray = data.getJSONArray("icon");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					icons.add(jsonArray.getString(i));
				}
			}

			EveryDayTopic record = new EveryDayTopic(data);
			record.setIconUrl(icons);
			o = record;
		} else if (url.equals(URLConstants.GET_ALL_QUESTION_TOPIC_URL)) {
			JSONArray data;
			data = (JSONArray) categoryData;

			List<EveryDayTopic> records = new ArrayList<EveryDayTopic>();
			for (int i = 0; i < data.length(); i++) {
				JSONObject obj = (JSONObject) data.getJSONObject(i);
				EveryDayTopic record = new EveryDayTopic(obj);
				records.add(record);
			}
			o = records;
		} else if (url.equals(URLConstants.GET_QUESTION_DETAIL_URL)) {
			JSONObject jsonData = (JSONObject) categoryData;

			TopicDetails record = new TopicDetails(jsonData);
			o = record;
		} else if (url.equals(URLConstants.KNOWLEDGE_CATEGORY_URL)) {
			JSONArray data;
			data = (JSONArray) categoryData;

			List<KnowledgeCategoryItem> r = new ArrayList<KnowledgeCategoryItem>();
			o = r;
			for (int i = 0; i < data.length(); i++) {
				JSONObject category = (JSONObject) data.getJSONObject(i);
				KnowledgeCategoryItem record = new KnowledgeCategoryItem(
						category.optString("topic_id"),
						category.optString("title"),
						category.optString("icon"), category.optInt("views"),type);

				r.add(record);
			}

		} else if (url.equals(URLConstants.KNOWLEDGE_SECTION_URL)) {
			JSONArray array = (JSONArray) categoryData;
			List<NewKnowledgeLibItem> items = new ArrayList<NewKnowledgeLibItem>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				if (jsonObject != null) {
					int id = jsonObject.getInt("category_id");
					String name = jsonObject.getString("name");
					JSONArray sections = jsonObject.getJSONArray("sub");
					if (sections != null) {
						for (int j = 0; j < sections.length(); j++) {
							JSONObject section = sections.getJSONObject(j);
							NewKnowledgeLibItem item = new NewKnowledgeLibItem(id, name,
									section.getInt("category_id"),section.getString("name"),section.getString("firsttitle"),section.getString("icon"),section.getInt("listnum"));
							JSONArray labelsJson = section.getJSONArray("labels");
							if(labelsJson!=null){
								List<NewKnowledgeLibItem.Label> labels = new ArrayList<NewKnowledgeLibItem.Label>();
								for(int k = 0; k<labelsJson.length(); k++){
									JSONObject labelJson = labelsJson.getJSONObject(k);
									NewKnowledgeLibItem.Label label = new NewKnowledgeLibItem.Label();
									label.labelId = labelJson.getInt("label_id");
									label.labelName = labelJson.getString("label_name");
									labels.add(label);
								}
								item.setLabels(labels);
							}
							items.add(item);
						}
					}
				}
			}
			o = items;
		} else if (url.equals(URLConstants.KNOWLEDGE_ARTICLE_LIST_URL)) {
			JSONObject data = (JSONObject) categoryData;
			JSONArray hot_articles = data.getJSONArray("article_re");
			List<NewKnowledgeCategory> categories = new ArrayList<NewKnowledgeCategory>();
			if(hot_articles!=null){
				for (int i = 0; i < hot_articles.length(); i++) {
					NewKnowledgeCategory category = new NewKnowledgeCategory(hot_articles.getJSONObject(i));
					category.isHot = true;
					categories.add(category);
				}
			}
			
			JSONArray articles = data.getJSONArray("articles");
			if(articles!=null){
				for (int i = 0; i < articles.length(); i++) {
					NewKnowledgeCategory category = new NewKnowledgeCategory(articles.getJSONObject(i));
					category.isHot = false;
					categories.add(category);
				}
			}
			o = categories;
		} else if (url.equals(URLConstants.NEW_KNOWLEDGE_ALL_FAVORITES_ARTICLE_URL)) {
			List<NewKnowledgeCategory> categories = new ArrayList<NewKnowledgeCategory>();
			JSONArray articles = (JSONArray) categoryData;
			if(articles!=null){
				for (int i = 0; i < articles.length(); i++) {
					NewKnowledgeCategory category = new NewKnowledgeCategory(articles.getJSONObject(i));
					category.isHot = false;
					categories.add(category);
				}
			}
			o = categories;
		}else if (url.equals(URLConstants.KNOWLEDGE_ALL_FAVORITES_ARTICLE_URL)) {
			if (type == 2) {
				JSONArray data;
				data = (JSONArray) categoryData;
				List<KnowledgeCategoryItem> r = new ArrayList<KnowledgeCategoryItem>();
				o = r;
				for (int i = 0; i < data.length(); i++) {
					JSONObject category = (JSONObject) data.getJSONObject(i);
					KnowledgeCategoryItem record = new KnowledgeCategoryItem(
							category);
					r.add(record);
				}

			} else {
				JSONArray data = (JSONArray) categoryData;

				List<EveryDayTopic> records = new ArrayList<EveryDayTopic>();
				for (int i = 0; i < data.length(); i++) {
					JSONObject obj = (JSONObject) data.getJSONObject(i);
					EveryDayTopic record = new EveryDayTopic(obj);
					records.add(record);
				}
				o = records;
			}
		}
		else if (url.equals(URLConstants.GET_PRODUCTS_URL)) {
			JSONArray data= (JSONArray) categoryData;
			List<GoodsData> goodsDatas = new ArrayList<GoodsData>();
			for(int i=0;i<data.length();i++){
				JSONObject jsonObject = data.optJSONObject(i);
				GoodsData goodsData = new GoodsData(jsonObject);
				goodsDatas.add(goodsData);
			}
			o=goodsDatas;
		}else if (url.equals(URLConstants.PRODUCT_DETAIL_URL)) {
			JSONObject jsonData= (JSONObject) categoryData;
			GoodsDetail goodsDetail = new GoodsDetail(jsonData);
			o=goodsDetail;
		}else if (url.equals(URLConstants.GET_ADDRESS_LIST_URL)) {
			JSONArray data= (JSONArray) categoryData;
			List<AddressData> addressDatas = new ArrayList<AddressData>();
			for(int i=0;i<data.length();i++){
				JSONObject jsonObject = data.optJSONObject(i);
				AddressData addressData =new AddressData(jsonObject);
				addressDatas.add(addressData);
			}
			o=addressDatas;
		}
		else if (url.equals(URLConstants.GET_DEFAULT_ADDRESS_URL)) {
			JSONObject jsonData= (JSONObject) categoryData;
			AddressData addressData = new AddressData(jsonData);
			o=addressData;
		}
		else if (url.equals(URLConstants.CHART_LIST_URL)) {
			JSONObject jsonObject= (JSONObject) categoryData;
			JSONArray chartsJson = jsonObject.optJSONArray("charts");
			CartList cartData = new CartList(jsonObject.optInt("all_num"), jsonObject.optDouble("total_fee"), jsonObject.optDouble("post_fee"));
			
			// Items are attached only when "charts" holds at least one entry. A missing or empty
			// array leaves the CartList's item list as its constructor set it.
			if(chartsJson!=null && chartsJson.length()!=0){
				List<CartItem> cartItems =new ArrayList<CartItem>();
				for(int i=0;i<chartsJson.length();i++){
					JSONObject cartJson = chartsJson.optJSONObject(i);
					GoodsData goods=new GoodsData(cartJson);
					// The selected flag is true only when "inchart" is exactly 1, and every item
					// gets an empty string as its last argument.
					CartItem cartItem = new CartItem(goods, cartJson.optInt("num"), cartJson.optInt("inchart")==1,"");
					cartItems.add(cartItem);
				}
				cartData.setCartItemList(cartItems);
			}
			
			o=cartData;
		}else if(url.equals(URLConstants.CART_BALANCE_URL)){
			JSONObject jsonObject= (JSONObject) categoryData;
			CartList cartData = new CartList(jsonObject.optInt("all_num"), jsonObject.optDouble("total_fee"), jsonObject.optDouble("post_fee"));
			cartData.setCouponNum(jsonObject.optInt("coupon_num"));
			cartData.setProductFee(jsonObject.optDouble("product_fee"));
			combineCartData(jsonObject, cartData);
			// An address is attached only when the reply contains an "address" object. Otherwise
			// the CartList keeps whatever address its constructor gave it.
			JSONObject addressJson = jsonObject.optJSONObject("address");
			if(addressJson != null){
				AddressData addressData = new AddressData(addressJson);
				cartData.setAddressData(addressData);
			}
			// Coupons are attached whenever "coupon_list" is an array, even an empty one, which
			// yields an empty coupon list instead of leaving it unset.
			JSONArray couponJson = jsonObject.optJSONArray("coupon_list");
			if(couponJson!=null){
				List<CouponInfo> couponInfos = new ArrayList<CouponInfo>();
				for(int i=0; i<couponJson.length(); i++){
					CouponInfo couponInfo = new CouponInfo(couponJson.optJSONObject(i));
					couponInfos.add(couponInfo);
				}
				cartData.setCouponInfos(couponInfos);
			}
			o=cartData;
		}else if(url.equals(URLConstants.MYORDER_URL)){
			JSONObject jsonObject= (JSONObject) categoryData;
			OrderList orderList = new OrderList();
			// The loop runs k = 1, 2, 3, which map to the awaiting-payment, awaiting-shipment and
			// already-shipped lists in that order. A missing or empty group leaves its field as
			// OrderList initialised it.
			for(int k = 1 ;k<4 ;k++ ){
				JSONArray needJson = jsonObject.optJSONArray(String.valueOf(k));
				if(needJson!=null && needJson.length()>0){
					List<OrderItem> needOrders = new ArrayList<OrderItem>();
					for(int i=0; i<needJson.length(); i++){
						JSONObject orderjson = needJson.optJSONObject(i);
						
						OrderItem orderItem = getOrderItem(orderjson);
						
						needOrders.add(orderItem);
					}
					if(k==1){
						orderList.needPayList = needOrders;
					}else if(k==2){
						orderList.needSendGoodsList = needOrders;
					}else if(k==3){
						orderList.alreadySentGoodsList = needOrders;
					}
					
				}
			}
			o = orderList;
		}else if(url.equals(URLConstants.ORDER_DETAIL_URL)){
			JSONObject jsonObject = (JSONObject) categoryData;
			OrderItem orderItem = getOrderItem(jsonObject);
			o=orderItem;
		}else if(url.equals(URLConstants.NEW_CREDIT_SYNC_URL)){
			JSONArray data;
			data = (JSONArray) categoryData;

			List<CreditInfo> records = new ArrayList<CreditInfo>(data.length());
			for (int i = 0; i < data.length(); i++) {
				JSONObject obj = (JSONObject) data.get(i);
				CreditInfo record = new CreditInfo(obj);
				records.add(record );
			}
			o = records;
		} else if (url.equals(URLConstants.NEW_CREDIT_UPLOAD_URL)) {
			JSONObject data;
			data = (JSONObject) categoryData;
			int allPoint = data.optInt("all_point");
			MeiyunApplication.getSharedPreferencesUtil().setValue("total_credits", allPoint);
			o = categoryData; 
		}else if(url.equals(URLConstants.COUPON_LIST_URL)){
			JSONArray data;
			data = (JSONArray) categoryData;
			List<CouponInfo> couponInfos = new ArrayList<CouponInfo>(data.length());
			for (int i = 0; i < data.length(); i++) {
				CouponInfo couponInfo = new CouponInfo(data.getJSONObject(i));
				couponInfos.add(couponInfo );
			}
			return couponInfos;
		}else if(url.equals(URLConstants.MY_COUPON_LIST_URL)){
			JSONObject data;
			data = (JSONObject) categoryData;
			UserCouponList couponList = new UserCouponList(data);
			return couponList;
		}else if(url.equals(URLConstants.COUPON_EXCHANGE_URL)){
			o = categoryData;
			return o;
		}else if(url.equals(URLConstants.SELECT_COUPON_URL) 
				|| url.equals(URLConstants.CART_SINGLE_SELECT_URL) 
				|| url.equals(URLConstants.CHART_DEL_URL)
				|| url.equals(URLConstants.CHART_OPERATION_URL)
				|| url.equals(URLConstants.CART_ALL_SELECT_URL)){
			JSONObject jsonObject= (JSONObject) categoryData;
			PartChangeData data = new PartChangeData(jsonObject);
			return data;
		}

		else {
			o = categoryData;
		}

		return o;
	}

	/**
	 * Reads the goods of a cart or order from "pro_list" and builds a CartItem for each entry,
	 * with the selected flag set from inchart being 1. The list is set on cartData only when the
	 * array exists and is non-empty, so an order with no goods keeps the CartList's default list.
	 */
	private void combineCartData(JSONObject jsonObject, CartList cartData) {
		JSONArray chartsJson = jsonObject.optJSONArray("pro_list");
		if(chartsJson!=null && chartsJson.length()!=0){
			List<CartItem> cartItems =new ArrayList<CartItem>();
			for(int i=0;i<chartsJson.length();i++){
				JSONObject cartJson = chartsJson.optJSONObject(i);
				GoodsData goods=new GoodsData(cartJson);
				CartItem cartItem = new CartItem(goods, cartJson.optInt("num"), cartJson.optInt("inchart")==1,"");
				cartItems.add(cartItem);
			}
			cartData.setCartItemList(cartItems);
		}
	}

	/**
	 * Builds one OrderItem from a flat order object. The cart totals, discount, goods and shipping
	 * address all come from the same object, which is then wrapped in an order holding number,
	 * status, times, courier and invoice fields. Missing numbers read as 0, missing fees as NaN,
	 * and missing text as an empty string.
	 */
	@NonNull
	private OrderItem getOrderItem(JSONObject jsonObject) {
		MyLog.i("Jsonojbect ="+jsonObject);
		CartList cartData = new CartList(jsonObject.optInt("all_num"), jsonObject.optDouble("total_fee"), jsonObject.optDouble("post_fee"));
		cartData.setDiscount(jsonObject.optDouble("discount"));
		combineCartData(jsonObject, cartData);
		// The address is built from the order object itself rather than from a nested "address"
		// object, so the order reply must carry the address fields at its top level.
		AddressData addressData = new AddressData(jsonObject);
		cartData.setAddressData(addressData);
		// A missing order_no gives an empty string and a missing status gives 0. The add, pay and
		// send times are read as longs, with 0 when absent.
		OrderItem orderItem = new OrderItem(jsonObject.optString("order_no"), jsonObject.optInt("status"));
		orderItem.setAddtime(jsonObject.optLong("addtime"));
		orderItem.setPaytime(jsonObject.optLong("paytime"));
		orderItem.setSendtime(jsonObject.optLong("sendtime"));
		orderItem.setExpress(jsonObject.optString("express"));
		orderItem.setExpressNo(jsonObject.optString("express_no"));
		// The invoice type, header and details come from the fp_type, fp_head and fp_details keys.
		orderItem.setInvoiceType(jsonObject.optInt("fp_type"));
		orderItem.setInvoiceHeader(jsonObject.optString("fp_head"));
		orderItem.setInvoiceDetails(jsonObject.optString("fp_details"));
		orderItem.setCartList(cartData);
		return orderItem;
	}

}
