/*
 * Turns each IRequestClient call into one asynchronous HTTP request through the injected xUtils
 * HttpUtils, and reports the outcome to the caller's RequestListener. Public methods only collect
 * form body fields and pick a URLConstants address, then return at once. The fields come from
 * arguments, from a UserInfoBean's uid and token, from shared preferences, or from a derived sign.
 * All traffic goes through postRequest or getRequest. Their callbacks send successes into
 * parseRequestResult and transport failures straight to onRequestFailed. parseRequestResult
 * accepts only response code 1000, and passes any data payload, with the request URL and an
 * optional category number, to the shared RequestHandler to build the object the listener
 * receives.
 */
package com.quateren.meiyun.engine.impl;

import android.content.Context;
import android.text.TextUtils;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.AddressData;
import com.quateren.meiyun.engine.model.DataRecord;
import com.quateren.meiyun.engine.model.DataRecordDao;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.MyLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.weibo.sdk.android.component.sso.tools.MD5Tools;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from its two fields, every call builds its own RequestParams and its own callback, so each
 * listener is tied only to the request that created it.
 */
public class XRequestClient implements IRequestClient {
    /**
     * Sender for every request, supplied by the caller and used for both POST and GET, so its
     * settings apply to every call made here.
     */
    private HttpUtils httpUtils;
    /**
     * Shared by all responses: parseRequestResult passes it the data payload, the request URL and
     * a category so it can build the result object.
     */
    private RequestHandler requestHandler;

    /**
     * httpUtils must be non-null, because every request method calls it when it sends.
     */
    public XRequestClient(Context context, HttpUtils httpUtils) {
        this.httpUtils = httpUtils;
        requestHandler = new RequestHandler();
    }

    /**
     * Posts phone to FETCH_VERIFY_CODE_URL. uid is added only when non-empty, since
     * TextUtils.isEmpty treats both null and "" as absent.
     */
    @Override
    public void fetchVerifyCode(String phone, String uid, RequestListener listener) {
        RequestParams params = new RequestParams();
        String url = URLConstants.FETCH_VERIFY_CODE_URL;
        params.addBodyParameter("phone", phone);
        if(!TextUtils.isEmpty(uid)) {
            params.addBodyParameter("uid", uid);
        }
        postRequest(url, params, listener);
    }

    /**
     * Targets FETCH_NEW_VERIFY_CODE and adds status as the type field and app as the app field,
     * both rendered as decimal strings, e.g. status 2 becomes "2"; uid follows the same non-empty
     * rule as the other overload.
     */
    @Override
    public void fetchVerifyCode(String phone, String uid, int status, int app, RequestListener listener) {
        RequestParams params = new RequestParams();
        String url = URLConstants.FETCH_NEW_VERIFY_CODE;
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("type", String.valueOf(status));
        params.addBodyParameter("app", String.valueOf(app));
        if(!TextUtils.isEmpty(uid)) {
            params.addBodyParameter("uid", String.valueOf(uid));
        }
        postRequest(url, params, listener);
    }

    /**
     * Sends only phone and code to LOGIN_URL, with no password field.
     */
    @Override
    public void signin(String phone, String verifyCode, RequestListener listener) {
        RequestParams params = new RequestParams();
        String url = URLConstants.LOGIN_URL;
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("code", verifyCode);
        postRequest(url, params, listener);
    }

    /**
     * Same phone and code fields plus password, but posted to REGISTER_URL, so picking the
     * overload picks the endpoint.
     */
    @Override
    public void signin(String phone, String verifyCode, String pwd, RequestListener listener) {
        RequestParams params = new RequestParams();
        String url = URLConstants.REGISTER_URL;
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("code", verifyCode);
        params.addBodyParameter("password", pwd);
        postRequest(url, params, listener);
    }

    /**
     * Password login to NEW_LOGIN_URL needs only phone and password; no uid or token is sent.
     */
    @Override
    public void login(String phone, String pwd, RequestListener listener) {
        RequestParams params = new RequestParams();
        String url = URLConstants.NEW_LOGIN_URL;
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("password", pwd);
        postRequest(url, params, listener);
    }

    /**
     * Requires the current uid and token. The old and new passwords go in oldpassword and
     * newpassword exactly as passed, since nothing in this class hashes them.
     */
    @Override
    public void changePwd(String uid, String token, String oldPwd, String newPwd, RequestListener listener) {
        RequestParams params = new RequestParams();
        String url = URLConstants.CHANGE_PWD_URL;
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token", token);
        params.addBodyParameter("oldpassword", oldPwd);
        params.addBodyParameter("newpassword", newPwd);
        postRequest(url, params, listener);
    }

    /**
     * Identifies the user by phone and verify code only, without uid or token, and sets
     * newpassword as given.
     */
    @Override
    public void findPwd(String phone, String verifyCode, String newPwd, RequestListener listener) {
        RequestParams params = new RequestParams();
        String url = URLConstants.FINDBACK_PWD_URL;
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("code", verifyCode);
        params.addBodyParameter("newpassword", newPwd);
        postRequest(url, params, listener);
    }

    @Override
    public void modifyUserInfo(UserInfoBean userInfo, ModifyUserInfoType type, RequestListener listener) {
        // userInfo must be non-null, since its id is read for this log line before anything is
        // sent.
        MyLog.i("uid =" + userInfo.getUserId());
        RequestParams params = new RequestParams();
        String url = URLConstants.MODIFY_USER_INFO_URL;
        // uid and token are always sent. After that, only the fields for the chosen type are
        // added, so a type outside the three branches posts uid and token alone.
        params.addBodyParameter("uid", userInfo.getUserId());
        params.addBodyParameter("token", userInfo.getToken());
        if (type == ModifyUserInfoType.modifyBirthDay) {
            params.addBodyParameter("birthday", userInfo.getBirthday());
        } else if (type == ModifyUserInfoType.modifyNickName) {
            params.addBodyParameter("nickname", userInfo.getNickname());
        } else if (type == ModifyUserInfoType.modifyMantrual) {
            // The menstrual update sends four fields: the start time as stored; menstrualCycle
            // from getMentralPeriod; auntCycle from getMentrualDays; and is_rule from the
            // mentrual_regular preference. That preference defaults to true, so is_rule is "1"
            // when it was never set.
            params.addBodyParameter("auntStartTime", userInfo.getStartMentrualTime());
            params.addBodyParameter("menstrualCycle", String.valueOf(userInfo.getMentralPeriod()));
            params.addBodyParameter("auntCycle", String.valueOf(userInfo.getMentrualDays()));
            params.addBodyParameter("is_rule", MeiyunApplication.getSharedPreferencesUtil().getValue("mentrual_regular", true) ? "1" : "0");
        }
        postRequest(url, params, listener);
    }

    /**
     * Delegates to fetchCategoryForYuejing, so this request also carries the app_state preference
     * as its type field.
     */
    @Override
    public void fetchKnowledgeCategoryData(RequestListener listener) {
        fetchCategoryForYuejing(URLConstants.KNOWLEDGE_CATEGORY_READ_COUNT_URL, listener);
    }

    @Override
    public void fetchKnowledgeCategoryList(String categoryId, int start, int count, RequestListener listener) {
        RequestParams params = new RequestParams();
        String url = URLConstants.KNOWLEDGE_CATEGORY_URL;
        params.addBodyParameter("category", categoryId);
        params.addBodyParameter("start", String.valueOf(start));
        params.addBodyParameter("count", String.valueOf(count));
        // category falls back to 0 for an empty id or the literal text "null". Any other value
        // must parse as an int: "12" gives 12, while "abc" throws NumberFormatException before any
        // request is sent.
        int category = 0;
        if(!TextUtils.isEmpty(categoryId) && !categoryId.equals("null")) {
            category = Integer.parseInt(categoryId);
        }
        // Uses the category overload, so the parsed number reaches RequestHandler.combineObject
        // along with the URL.
        postRequest(url, params, category, listener);
    }

    /**
     * tid is always sent. uid is added only when a user is given, so a null user still fetches the
     * detail, just without a uid.
     */
    @Override
    public void fetchKnowTopicDetail(UserInfoBean user, String tid, RequestListener listener) {
        RequestParams params = new RequestParams();
        String url = URLConstants.KNOWLEDGE_TOPIC_DETAIL_URL;
        params.addBodyParameter("tid", tid);
        if(user != null) {
            params.addBodyParameter("uid", user.getUserId());
        }
        postRequest(url, params, listener);
    }

    /**
     * Sends the status number together with the app_state preference as type, which is 0 when the
     * preference was never set.
     */
    @Override
    public void fetchKnowledgeCategoryForPhycicleStatus(int phycicleStauts, RequestListener listener) {
        RequestParams params = new RequestParams();
        String url = URLConstants.KNOWLEDGE_NEW_CATEGORY_FOR_PHYCYCLE_STATUS_URL;
        params.addBodyParameter("status", String.valueOf(phycicleStauts));
        params.addBodyParameter("type", String.valueOf(MeiyunApplication.getSharedPreferencesUtil().getValue("app_state", 0)));
        postRequest(url, params, listener);
    }

    @Override
    public void uploadUserAvatar(UserInfoBean userInfo, File avatar, RequestListener listener) {
        RequestParams params = new RequestParams();
        String url = URLConstants.UPLOAD_AVATAR_URL;
        params.addBodyParameter("uid", userInfo.getUserId());
        params.addBodyParameter("token", userInfo.getToken());
        // An exception while attaching the file is only printed, and the post below is still sent
        // with uid and token.
        try {
            params.addBodyParameter("avatar", avatar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        postRequest(url, params, listener);
    }

    @Override
    public void bindPhoneNumber(UserInfoBean userInfo, String phone, String verifyCode, String pwd, boolean rebind, RequestListener listener) {
        RequestParams params = new RequestParams();
        String url = URLConstants.NEW_BIND_PHONE_NUMBER_URL;
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("code", verifyCode);
        params.addBodyParameter("password", pwd);
        // uid and token are included only when a user is given, so binding can also be requested
        // without them.
        if(userInfo != null) {
            params.addBodyParameter("uid", userInfo.getUserId());
            params.addBodyParameter("token", userInfo.getToken());
        }
        // rebind swaps only the URL. The same phone, code, password and optional uid and token
        // fields then go to REBIND_PHONE_NUMBER_URL.
        if(rebind) {
            url = URLConstants.REBIND_PHONE_NUMBER_URL;
        }
        postRequest(url, params, listener);
    }

    /**
     * userInfo must be non-null; its uid and token are posted to NEW_LOGOUT_URL.
     */
    @Override
    public void logout(UserInfoBean userInfo, RequestListener listener) {
        RequestParams params = new RequestParams();
        String url = URLConstants.NEW_LOGOUT_URL;
        params.addBodyParameter("uid", userInfo.getUserId());
        params.addBodyParameter("token", userInfo.getToken());
        postRequest(url, params, listener);
    }

    /**
     * All five third-party fields, including the caller-computed sign, are posted as given. app is
     * fixed at "1", as in the other requests here that send app.
     */
    @Override
    public void loginWithThirdParty(String sign, String username, String platform, String openid, String avatar, RequestListener listener) {
        RequestParams params = new RequestParams();
        String url = URLConstants.NEW_LOGIN_THIRDPARTY_URL;
        params.addBodyParameter("sign", sign);
        params.addBodyParameter("username", username);
        params.addBodyParameter("platform", platform);
        params.addBodyParameter("openid", openid);
        params.addBodyParameter("avatar", avatar);
        params.addBodyParameter("app", String.valueOf(1));
        postRequest(url, params, listener);
    }

    /**
     * Plain GET of NEW_BANNER_URL with no parameters; RequestHandler builds the payload keyed on
     * that URL.
     */
    @Override
    public void promoteZhongChou(RequestListener listener) {
        String url = URLConstants.NEW_BANNER_URL;
        getRequest(url, listener);
    }

    @Override
    public void uploadDailyPhysiology(UserInfoBean user, List<DataRecord> record, RequestListener listener) {
        RequestParams params = new RequestParams();
        String url = URLConstants.USER_UPLOAD_RECORD_URL;
        params.addBodyParameter("uid", user.getUserId());
        params.addBodyParameter("token", user.getToken());
        // Each DataRecord becomes one JSON object through DataRecordDao.toJSONObject, in list
        // order. An empty list posts the text [] as record.
        JSONArray recordArray = new JSONArray();
        try {
            for (DataRecord dataRecord : record) {
                JSONObject json = DataRecordDao.toJSONObject(dataRecord);
                recordArray.put(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onRequestFailed(0, "异常错误");
        }
        MyLog.i("recordArray = " + recordArray.toString());
        // The whole batch travels as one text field named record, not as separate form fields.
        params.addBodyParameter("record", recordArray.toString().trim());
        params.addBodyParameter("app", String.valueOf(1));
        postRequest(url, params, listener);
    }

    /**
     * Posts the caller's version string with uid, token and app = 1 to USER_FETCH_RECORD_URL; user
     * must be non-null.
     */
    @Override
    public void syncDailyPhysiology(UserInfoBean user, String version, RequestListener listener) {
        RequestParams params = new RequestParams();
        String url = URLConstants.USER_FETCH_RECORD_URL;
        params.addBodyParameter("uid", user.getUserId());
        params.addBodyParameter("token", user.getToken());
        params.addBodyParameter("version", version);
        params.addBodyParameter("app", String.valueOf(1));
        postRequest(url, params, listener);
    }

    /**
     * user must be non-null. email and the description (as content) are posted with its uid and
     * token.
     */
    @Override
    public void postUserAdvise(UserInfoBean user, String email, String description, List<String> imagePaths, RequestListener listener) {
        RequestParams params = new RequestParams();
        String url = URLConstants.USER_SUBMIT_ADVISE_URL;
        params.addBodyParameter("uid", user.getUserId());
        params.addBodyParameter("token", user.getToken());
        params.addBodyParameter("email", email);
        params.addBodyParameter("content", description);
        postRequest(url, params, listener);
    }

    /**
     * Chooses the favorite or unfavorite endpoint; markTag then posts the same uid, token and
     * article_id to either one.
     */
    @Override
    public void markTopicPageFavorites(String uid, String token, String topic_id, boolean isAddFavo, RequestListener listener) {
        markTag(uid, token, topic_id, listener, isAddFavo ? URLConstants.KNOWLEDGE_FAVORITES_ARTICLE_URL : URLConstants.KNOWLEDGE_DEFAVORITES_ARTICLE_URL);
    }

    /**
     * type is sent as a field and is also passed as the category, so RequestHandler receives it
     * when it builds the result.
     */
    @Override
    public void getAllFavoritesTopic(String uid, String token, int type, RequestListener listener) {
        RequestParams params = new RequestParams();
        String url = URLConstants.KNOWLEDGE_ALL_FAVORITES_ARTICLE_URL;
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token", token);
        params.addBodyParameter("type", String.valueOf(type));
        postRequest(url, params, type, listener);
    }

    /**
     * Same pattern as markTopicPageFavorites: isPraise picks the add or remove endpoint, and
     * markTag sends the fields.
     */
    @Override
    public void markTopicPageLike(String uid, String token, String topic_id, boolean isPraise, RequestListener listener) {
        markTag(uid, token, topic_id, listener, isPraise ? URLConstants.KNOWLEDGE_ADD_PRAISED_ARTICLE_URL : URLConstants.KNOWLEDGE_REMOVE_PRAISED_ARTICLE_URL);
    }

    /**
     * GET with no parameters; the response is parsed like every other request.
     */
    @Override
    public void fetchNewestTopic(RequestListener listener) {
        String url = URLConstants.GET_NEWEST_TOPIC_URL;
        getRequest(url, listener);
    }

    /**
     * start and count are sent as decimal strings for paging, e.g. start 20 and count 10 become
     * "20" and "10".
     */
    @Override
    public void fetchTopicList(int start, int count, RequestListener listener) {
        RequestParams params = new RequestParams();
        String url = URLConstants.GET_ALL_QUESTION_TOPIC_URL;
        params.addBodyParameter("start", String.valueOf(start));
        params.addBodyParameter("count", String.valueOf(count));
        postRequest(url, params, listener);
    }

    /**
     * Combines the topic id tid, the caller's uid and the paging fields start and count in one
     * POST.
     */
    @Override
    public void fetchTopicDetails(String tid, String uid, int start, int count, RequestListener listener) {
        RequestParams params = new RequestParams();
        String url = URLConstants.GET_QUESTION_DETAIL_URL;
        params.addBodyParameter("tid", tid);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("start", String.valueOf(start));
        params.addBodyParameter("count", String.valueOf(count));
        postRequest(url, params, listener);
    }


    @Override
    public void commentTopic(UserInfoBean user, String tid, String content, File file, RequestListener listener) {
        RequestParams params = new RequestParams();
        String url = URLConstants.COMMENT_QUESTION_URL;
        params.addBodyParameter("uid", user.getUserId());
        params.addBodyParameter("token", user.getToken());
        params.addBodyParameter("tid", tid);
        params.addBodyParameter("content", content);
        // The picture is optional. With a null file only the text fields go out. An exception
        // while attaching a file is printed, and the comment is still posted.
        if(file != null) {
            try {
                params.addBodyParameter("pic", file);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        postRequest(url, params, listener);
    }

    /**
     * Sends both the topic id and the comment id, with uid and token from user, which must be
     * non-null.
     */
    @Override
    public void deleteTopicComment(UserInfoBean user, String tid, String cid,  RequestListener listener) {
        RequestParams params = new RequestParams();
        String url = URLConstants.DELETE_COMMENT_URL;
        params.addBodyParameter("uid", user.getUserId());
        params.addBodyParameter("token", user.getToken());
        params.addBodyParameter("tid", tid);
        params.addBodyParameter("cid", cid);
        postRequest(url, params, listener);
    }

    /**
     * isPraise selects LIKE_COMMENT_URL or UNLIKE_COMMENT_URL; the body is identical for both.
     */
    @Override
    public void likeComment(UserInfoBean user, String cid, boolean isPraise, RequestListener listener) {
        RequestParams params = new RequestParams();
        String url = isPraise ? URLConstants.LIKE_COMMENT_URL : URLConstants.UNLIKE_COMMENT_URL;
        params.addBodyParameter("uid", user.getUserId());
        params.addBodyParameter("token", user.getToken());
        params.addBodyParameter("cid", cid);
        postRequest(url, params, listener);
    }

    @Override
    public void uploadTempData(List<Float> datas, RequestListener listener) {
        RequestParams params = new RequestParams();
        String url = URLConstants.upload_testTemp;
        JSONObject json = new JSONObject();
        // The list is serialized to an array string and nested as a string value, so [36.5, 36.6]
        // gives data = {"tmp":"[36.5,36.6]"}. If put throws, data is left out, but the post still
        // goes to upload_testTemp.
        JSONArray array = new JSONArray(datas);
        try {
            json.put("tmp", array.toString());
            params.addBodyParameter("data", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyLog.i("recordArray = " + array.toString());
        postRequest(url, params, listener);
    }


    /**
     * The home feed uses the same POST that carries the type field as the knowledge category data,
     * only with NEW_HOME_PAGE.
     */
    @Override
    public void newHomeList(RequestListener listener) {
        String url = URLConstants.NEW_HOME_PAGE;
        fetchCategoryForYuejing(url, listener);
    }

    @Override
    public void analysisHardwareUseState(UserInfoBean user, int recordType, String token, int version, float temp, RequestListener listener) {
        RequestParams params = new RequestParams();
        String url = URLConstants.ANALYSIS_HARDWARE_USE_STATUS;
        params.addBodyParameter("device_token", token);
        // 四舍五入 保留3位
        String tempStr = String.format(Locale.ENGLISH,"%.3f", temp);
        // The sign depends only on the fixed prefix yuejing and the device token, so it is the
        // same for every request from one device token.
        String signStr = "yuejing" + token;
        // MD5Tools.toMD5 hashes the joined string. For a 32-character result, the next step keeps
        // characters 16 to 31 and lowercases them.
        String sign = MD5Tools.toMD5(signStr);
        // 截取后16位
        sign = sign.substring(sign.length() - 16).toLowerCase();
        params.addBodyParameter("sign", sign);
        params.addBodyParameter("temp", tempStr);
        // app is fixed at 1 and platform at 2, the same constants used by the other analysis and
        // device-token requests.
        params.addBodyParameter("app", String.valueOf(1));
        params.addBodyParameter("platform", String.valueOf(2));
        params.addBodyParameter("version", String.valueOf(version));
        params.addBodyParameter("type", String.valueOf(recordType));
        // uid is optional. Without a user, the record goes out identified only by device_token.
        if (user != null) {
            params.addBodyParameter("uid", user.getUserId());
        }
        postRequest(url, params, listener);
    }

    @Override
    public void analysisPredictionAccuracy(UserInfoBean user, String token, int day, long realDate, long predictionDate, int error, RequestListener listener) {
        RequestParams params = new RequestParams();
        String url = URLConstants.ANALYSIS_USER_PERIOD_FORECAST;
        params.addBodyParameter("device_token", token);
        // Both timestamps are milliseconds turned into whole seconds by integer division, e.g.
        // 86,400,999 becomes "86400". The remainder is dropped, not rounded.
        String realDateString = String.valueOf(realDate / 1000);
        // Same device-token sign as analysisHardwareUseState: the last 16 lowercase characters of
        // the hash of yuejing plus the token.
        String signStr = "yuejing" + token;
        String sign = MD5Tools.toMD5(signStr);
        sign = sign.substring(sign.length() - 16).toLowerCase();
        params.addBodyParameter("sign", sign);
        params.addBodyParameter("moon_forecast", String.valueOf(predictionDate / 1000));
        params.addBodyParameter("period", String.valueOf(day));
        params.addBodyParameter("moon_real", realDateString);
        params.addBodyParameter("error", String.valueOf(error));
        params.addBodyParameter("platform", String.valueOf(2));
        params.addBodyParameter("app", String.valueOf(1));
        if (user != null) {
            params.addBodyParameter("uid", user.getUserId());
        }
        postRequest(url, params, listener);
    }

    @Override
    public void analysisRecordByHandState(UserInfoBean user, String deviceToken, float temp, String recordTime, RequestListener listener) {
        RequestParams params = new RequestParams();
        String url = URLConstants.ANALYSIS_SET_TEMP_BYHAND;
        params.addBodyParameter("device_token", deviceToken);
        String signStr = "yuejing" + deviceToken;
        String sign = MD5Tools.toMD5(signStr);
        // temp uses the same three-decimal English format. recordTime is rewritten by
        // DateCommonUtils.format, which decides the text sent as date.
        String tempStr = String.format(Locale.ENGLISH,"%.3f", temp);
        params.addBodyParameter("temp", tempStr);
        params.addBodyParameter("date",  DateCommonUtils.format(recordTime));
        // The same 16-character lowercase tail of the hash as the other device-token requests,
        // computed inline.
        params.addBodyParameter("sign", sign.substring(sign.length() - 16).toLowerCase());
        params.addBodyParameter("platform", String.valueOf(2));
        params.addBodyParameter("app", String.valueOf(1));
        if (user != null) {
            params.addBodyParameter("uid", user.getUserId());
        }
        postRequest(url, params, listener);
    }

    /**
     * Plain GET of MAIN_ALERT_CONTENT with no parameters.
     */
    @Override
    public void fetchMainAlertMsg(RequestListener listener) {
        String url = URLConstants.MAIN_ALERT_CONTENT;
        getRequest(url, listener);
    }

    @Override
    public void uploadDeviceToken(UserInfoBean user, String deviceToken, RequestListener listener) {
        RequestParams params = new RequestParams();
        String url = URLConstants.UPLOAD_DEVICE_TOKEN;
        params.addBodyParameter("device_token", deviceToken);
        String signStr = "yuejing" + deviceToken;
        String sign = MD5Tools.toMD5(signStr);
        params.addBodyParameter("sign", sign.substring(sign.length() - 16).toLowerCase());
        // type is the app_state preference, 0 when unset, which is the same value
        // fetchCategoryForYuejing sends.
        params.addBodyParameter("type",String.valueOf(MeiyunApplication.getSharedPreferencesUtil().getValue("app_state", 0)));
        params.addBodyParameter("platform", String.valueOf(2));
        params.addBodyParameter("app", String.valueOf(1));
        // uid is added only for a signed-in user; the device token and sign are always sent.
        if (user != null) {
            params.addBodyParameter("uid", user.getUserId());
        }
        postRequest(url, params, listener);
    }

    /**
     * Plain GET of the section list; RequestHandler builds the result keyed on
     * KNOWLEDGE_SECTION_URL.
     */
    @Override
    public void knowledgeSection(RequestListener listener){
        String url= URLConstants.KNOWLEDGE_SECTION_URL;
        getRequest(url, listener);
    }

    @Override
    public void knowledgeCategory(int sectionId,String label,int start,int count, RequestListener listener) {
        String url=URLConstants.KNOWLEDGE_ARTICLE_LIST_URL;
        RequestParams params = new RequestParams();
        params.addBodyParameter("category_id", String.valueOf(sectionId));
        // label is left out only when null; an empty string is still sent as an empty label.
        if(label!=null){
            params.addBodyParameter("label", label);
        }
        params.addBodyParameter("start", String.valueOf(start));
        params.addBodyParameter("count", String.valueOf(count));
        postRequest(url, params, listener);
    }

    @Override
    public void knowledgeArticleInfo(int articleId,String uid, RequestListener listener) {
        // Only sends when uid is non-null. With a null uid the method returns without making a
        // request, so the listener gets no callback.
        if(uid!=null) {
            String url=URLConstants.KNOWLEDGE_ARTICLE_INFO_URL;
            RequestParams params = new RequestParams();
            params.addBodyParameter("uid", uid);
            params.addBodyParameter("article_id", String.valueOf(articleId));
            postRequest(url, params, listener);
        }
    }

    /**
     * Posts uid and token through the plain overload, so RequestHandler sees category 0 for this
     * response.
     */
    @Override
    public void getAllCollectArtciles(String uid, String token, int type, RequestListener listener) {
        String url=URLConstants.NEW_KNOWLEDGE_ALL_FAVORITES_ARTICLE_URL;
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token", token);
        postRequest(url, params,listener);
    }

    /**
     * Plain GET of the product list with no parameters.
     */
    @Override
    public void getGoodsList(RequestListener listener) {

        getRequest(URLConstants.GET_PRODUCTS_URL, listener);
    }

    /**
     * The product id is sent as a decimal string in pro_id.
     */
    @Override
    public void getGoodsDetail(int productId, RequestListener listener) {
        String url=URLConstants.PRODUCT_DETAIL_URL;
        RequestParams params = new RequestParams();
        params.addBodyParameter("pro_id", String.valueOf(productId));
        postRequest(url, params,listener);
    }


    /*
    发送加减商品请求
     */
    @Override
    public void addOrReduceGoods(int productId, boolean isAdd, String uid, String token, RequestListener listener) {
        String url = URLConstants.CHART_OPERATION_URL;
        RequestParams params = new RequestParams();
        params.addBodyParameter("pro_id", String.valueOf(productId));
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token", token);
        // isAdd maps to type "1" for add and "0" for reduce; both go to CHART_OPERATION_URL with
        // the same pro_id.
        params.addBodyParameter("type", isAdd ? "1" : "0");
        postRequest(url, params, listener);
    }

    /**
     * Only uid is sent. Cart listing, like the cart count below, carries no token.
     */
    @Override
    public void getCartList(String uid, RequestListener listener) {
        String url = URLConstants.CHART_LIST_URL;
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        postRequest(url, params,listener);
    }

    /**
     * Same single uid field as getCartList, posted to CHART_NUM_URL.
     */
    @Override
    public void getCartCount(String uid, RequestListener listener) {
        String url=URLConstants.CHART_NUM_URL;
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        postRequest(url,params,listener);
    }

    /**
     * Removes by pro_id and needs both uid and token.
     */
    @Override
    public void removeGoodsFromCart(int productId, String uid, String token, RequestListener listener) {
        String url=URLConstants.CHART_DEL_URL;
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token", token);
        params.addBodyParameter("pro_id", String.valueOf(productId));
        postRequest(url, params,listener);
    }

    /**
     * Default address lookup sends only uid.
     */
    @Override
    public void getDefaultAddress(String uid, RequestListener listener) {
        String url=URLConstants.GET_DEFAULT_ADDRESS_URL;
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        postRequest(url, params,listener);
    }

    /**
     * Address list lookup also sends only uid, with no token.
     */
    @Override
    public void getAddressList(String uid, RequestListener listener) {
        String url = URLConstants.GET_ADDRESS_LIST_URL;
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        postRequest(url, params, listener);
    }

    @Override
    public void modifyAddress(String token, AddressData data, RequestListener listener) {
        String url= URLConstants.ADDRESS_EDIT_URL;
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", data.getUid());
        // uid is taken from the AddressData while the token is passed separately. address_id names
        // the saved address being edited.
        params.addBodyParameter("address_id", String.valueOf(data.getId()));
        params.addBodyParameter("token", token);
        params.addBodyParameter("name", data.getName());
        params.addBodyParameter("phone", data.getPhone());
        params.addBodyParameter("address", data.getAddress());
        // The boolean is encoded as "1" or "0", the same encoding addAddress uses.
        params.addBodyParameter("is_default", data.isDefault() ? "1" : "0");
        postRequest(url, params, listener);
    }

    /**
     * Deletes by address_id, with uid and token passed as separate arguments.
     */
    @Override
    public void delAddress(int addressId, String uid, String token, RequestListener listener) {
        String url= URLConstants.ADDRESS_DEL_URL;
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token",token);
        params.addBodyParameter("address_id", String.valueOf(addressId));
        postRequest(url, params, listener);
    }

    /**
     * Same fields as modifyAddress except address_id, with uid again read from the AddressData.
     */
    @Override
    public void addAddress(String token, AddressData data, RequestListener listener) {
        String url= URLConstants.ADDRESS_ADD_URL;
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", data.getUid());
        params.addBodyParameter("token",token);
        params.addBodyParameter("name", data.getName());
        params.addBodyParameter("phone",data.getPhone());
        params.addBodyParameter("address",data.getAddress());
        params.addBodyParameter("is_default", data.isDefault() ? "1" : "0");
        postRequest(url, params, listener);
    }

    /**
     * Posts pro_id with uid and token to CHART_ADDONE_URL, a separate endpoint from
     * addOrReduceGoods.
     */
    @Override
    public void addGoodsToCart(int productId, String uid, String token, RequestListener listener) {
        String url= URLConstants.CHART_ADDONE_URL;
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token",token);
        params.addBodyParameter("pro_id",String.valueOf(productId));
        postRequest(url,params,listener);
    }

    /**
     * Order list needs uid and token.
     */
    @Override
    public void getOrderList(String uid, String token, RequestListener listener) {
        String url= URLConstants.MYORDER_URL;
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token", token);
        postRequest(url, params,listener);
    }

    /**
     * The order id is sent as order_no.
     */
    @Override
    public void getOrderItem(String uid, String token, String orderId, RequestListener listener) {
        String url=URLConstants.ORDER_DETAIL_URL;
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token",token);
        params.addBodyParameter("order_no",orderId);
        postRequest(url,params,listener);
    }

    /**
     * type and pro_id are decimal strings; uid and token are sent as given.
     */
    @Override
    public void selectGood(String uid, String token, int proId, int type, RequestListener listener) {
        String url= URLConstants.CART_SINGLE_SELECT_URL;
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token",token);
        params.addBodyParameter("type",String.valueOf(type));
        params.addBodyParameter("pro_id",String.valueOf(proId));
        postRequest(url,params,listener);
    }

    /**
     * Same as selectGood but with no pro_id, posted to CART_ALL_SELECT_URL.
     */
    @Override
    public void selectAll(String uid, String token, int type, RequestListener listener) {
        String url= URLConstants.CART_ALL_SELECT_URL;
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token",token);
        params.addBodyParameter("type",String.valueOf(type));
        postRequest(url,params,listener);
    }

    /**
     * Posts only uid and token to CART_BALANCE_URL.
     */
    @Override
    public void getBalance(String uid, String token, RequestListener listener) {
        String url=URLConstants.CART_BALANCE_URL;
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token",token);
        postRequest(url,params,listener);
    }

    /**
     * fp_head is posted as given, while fp_type, fp_content, address_id and user_coupon_id are
     * converted to decimal strings.
     */
    @Override
    public void submitOrder(String uid, String token, int address_id, int fp_type, String fp_head, int fp_content,int user_coupon_id, RequestListener listener) {
        String url=URLConstants.SUBMIT_ORDER_URL;
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token",token);
        params.addBodyParameter("address_id", String.valueOf(address_id));
        params.addBodyParameter("fp_type",String.valueOf(fp_type));
        params.addBodyParameter("fp_head",fp_head);
        params.addBodyParameter("fp_content",String.valueOf(fp_content));
        params.addBodyParameter("user_coupon_id",String.valueOf(user_coupon_id));
        postRequest(url,params,listener);
    }

    @Override
    public void payOrder(String uid, String token, String order_no, int pay_type, RequestListener listener) {
        String url=URLConstants.GOPAY_URL;
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token",token);
        // String.valueOf on the String order_no turns null into the text "null" instead of leaving
        // the field out.
        params.addBodyParameter("order_no",String.valueOf(order_no));
        params.addBodyParameter("pay_type"  ,String.valueOf(pay_type));
        postRequest(url,params,listener);
    }

    @Override
    public void delOrder(String uid, String token, String orderNo, RequestListener listener) {
        String url=URLConstants.DEL_ORDER_URL;
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token",token);
        // As in payOrder, a null orderNo is sent as the text "null".
        params.addBodyParameter("order_no",String.valueOf(orderNo));
        postRequest(url,params,listener);
    }

    @Override
    public void addCredit(String uid, String token,int type, String date,RequestListener listener) {
        String url = URLConstants.NEW_CREDIT_UPLOAD_URL;
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token", token);
        params.addBodyParameter("date", date);
        params.addBodyParameter("type",String.valueOf(type));
        // 生成签名
        String signStr = "yuejing" + uid + token + type + date;
        String sign = MD5Tools.toMD5(signStr);
        // As with the device-token signs, only the last 16 characters of the hash are kept,
        // lowercased.
        sign = sign.substring(sign.length() - 16).toLowerCase();
        params.addBodyParameter("sign", sign);
        postRequest(url,params,listener);
    }

    /**
     * Posts uid and token to NEW_CREDIT_SYNC_URL with no sign.
     */
    @Override
    public void getCredits(String uid, String token, RequestListener listener) {
        String url = URLConstants.NEW_CREDIT_SYNC_URL;
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token", token);
        postRequest(url,params,listener);
    }

    /**
     * Same two fields as getCredits, sent to NEW_CREDIT_COUNT_URL.
     */
    @Override
    public void getCreditsCount(String uid, String token, RequestListener listener) {
        String url=URLConstants.NEW_CREDIT_COUNT_URL;
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token", token);
        postRequest(url,params,listener);
    }

    /**
     * Plain GET of the coupon list; no user fields are needed.
     */
    @Override
    public void getcouponList(RequestListener listener) {
        String url=URLConstants.COUPON_LIST_URL;
        getRequest(url,listener);
    }

    /**
     * Posts uid and token to MY_COUPON_LIST_URL.
     */
    @Override
    public void getMycouponList(String uid, String token, RequestListener listener) {
        String url=URLConstants.MY_COUPON_LIST_URL;
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token", token);
        postRequest(url,params,listener);
    }

    /**
     * couponId is sent as a decimal coupon_id with uid and token.
     */
    @Override
    public void couponExchange(String uid, String token, int couponId, RequestListener listener) {
        String url=URLConstants.COUPON_EXCHANGE_URL;
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token", token);
        params.addBodyParameter("coupon_id", String.valueOf(couponId));
        postRequest(url,params, listener);
    }

    /**
     * The chosen coupon goes out as user_coupon_id, the same field name submitOrder uses.
     */
    @Override
    public void useCoupon(int useCouponId, String uid, String token, RequestListener listener) {
        String url=URLConstants.SELECT_COUPON_URL;
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token", token);
        params.addBodyParameter("user_coupon_id", String.valueOf(useCouponId));
        postRequest(url,params, listener);
    }

    /**
     * No uid or token: type and article_id are posted exactly as given.
     */
    @Override
    public void analyzeForword(String type, String articleId, RequestListener listener) {
        String url=URLConstants.ANALYZE_FORWORD_URL;
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", type);
        params.addBodyParameter("article_id", articleId);
        postRequest(url,params,listener);
    }

    /**
     * Posts uid and token to GET_QINIU_TOKEN; RequestHandler builds whatever the listener
     * receives.
     */
    @Override
    public void getQiniuToken(String uid, String token, RequestListener listener) {
        String url=URLConstants.GET_QINIU_TOKEN;
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token", token);
        postRequest(url,params,listener);
    }

    /**
     * Posts uid and token to DOWNLOAD_OUVLATE_PAGERS.
     */
    @Override
    public void downloadPapers(String uid, String token, RequestListener listener) {
        String url=URLConstants.DOWNLOAD_OUVLATE_PAGERS;
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token", token);
        postRequest(url,params,listener);
    }

    /**
     * json must be non-null; it is serialized whole into the single data_plsz field.
     */
    @Override
    public void uploadPagers(String uid, String token, JSONObject json, RequestListener listener) {
        String url=URLConstants.UPLOAD_OUVLATE_PAGERS;
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token", token);
        params.addBodyParameter("data_plsz", json.toString());
        postRequest(url,params,listener);
    }

    /**
     * Used by fetchKnowledgeCategoryData and newHomeList. The only body field is type, read from
     * the app_state preference at call time (0 when unset), so a change to that preference affects
     * the next call.
     */
    private void fetchCategoryForYuejing(String url, RequestListener listener) {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("type", String.valueOf(MeiyunApplication.getSharedPreferencesUtil().getValue("app_state", 0)));
        postRequest(url, requestParams, listener);
    }

    /**
     * GET form of the category read-count request, with no type field.
     */
    private void fetchCategoryForMeiyun(RequestListener listener) {
        String url = URLConstants.KNOWLEDGE_CATEGORY_READ_COUNT_URL;
        getRequest(url, listener);
    }

    /**
     * Common body for the favorite and praise toggles. The caller's tid is sent as article_id, and
     * the URL alone decides the action.
     */
    private void markTag(String uid, String token, String tid, RequestListener listener, String url) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token", token);
        params.addBodyParameter("article_id", tid);
        postRequest(url, params, listener);
    }

    private void postRequest(final String url, RequestParams params, final RequestListener listener) {
        // The callback keeps url so parseRequestResult can let RequestHandler shape the result by
        // endpoint. Transport errors skip parsing entirely.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                parseRequestResult(responseInfo, listener, url);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                MyLog.i("exception = " + e + ",description = " + s);
                // The xUtils exception code becomes the failure code, so listeners get transport
                // codes here and server codes from parseRequestResult through the same
                // onRequestFailed.
                listener.onRequestFailed(e.getExceptionCode(), s);
            }
        });
    }

    /*
    类别请求
     */
    private void postRequest(final String url,RequestParams requestParams,final int category,final RequestListener listener){
        // Same as the plain POST except that category is carried into parseRequestResult. Only
        // fetchKnowledgeCategoryList and getAllFavoritesTopic use it.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                parseRequestResult(responseInfo,listener,url,category);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                MyLog.i("exception = " + e + ",description = " + s);
                listener.onRequestFailed(e.getExceptionCode(), s);
            }
        });
    }

    private void getRequest(final String url, final RequestListener listener) {
        // GET with no body. The URL is still the key passed to RequestHandler, exactly as for
        // POST.
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                parseRequestResult(responseInfo, listener, url);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                MyLog.i("exception = " + e + ",description = " + s);
                listener.onRequestFailed(e.getExceptionCode(), s);
            }
        });
    }

    /**
     * Plain requests pass category 0, so RequestHandler receives 0 whenever no category applies.
     */
    private void parseRequestResult(ResponseInfo responseInfo, RequestListener listener, String responseType) {
        parseRequestResult(responseInfo,listener,responseType,0);
    }

    private void parseRequestResult(ResponseInfo responseInfo, RequestListener listener, String responseType,int category) {
        MyLog.i("responseInfo = " + responseInfo.result);
        try {
            // The response text is parsed with org.json; text that is not a JSON object throws
            // JSONException and ends in the catch below.
            JSONObject json = new JSONObject(responseInfo.result.toString());
            // code and message are both required: a missing key makes getString throw
            // JSONException. code is trimmed, so " 1000 " also counts as success.
            String code = json.getString("code").trim();
            String message = json.getString("message");
            if(code.equals("1000")) {
                // opt returns Java null only when data is absent. An explicit JSON null comes back
                // as JSONObject.NULL and goes to RequestHandler instead of the message branch.
                Object data = json.opt("data");
                if(data == null) {
                    // With no payload, the server message itself is the success value, so
                    // listeners must accept a String here.
                    listener.onRequestSucceed(message);
                } else {
                    // responseType is the request URL, so RequestHandler builds the object based
                    // on the endpoint and the category.
                    Object obj = requestHandler.combineObject(data, responseType,category);
                    listener.onRequestSucceed(obj);
                }
            } else {
                // Any other code is turned into an int for the listener, e.g. "1003" gives 1003. A
                // code that is not an integer makes Integer.valueOf throw NumberFormatException,
                // which the JSONException catch does not cover.
                listener.onRequestFailed(Integer.valueOf(code), message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed or incomplete JSON is reported with code 0 and the fixed error text, the
            // same pair uploadDailyPhysiology uses when converting records fails.
            listener.onRequestFailed(0, "异常错误");
        }
    }
}
