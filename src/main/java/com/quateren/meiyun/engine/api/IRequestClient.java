package com.quateren.meiyun.engine.api;

import com.quateren.meiyun.engine.impl.RequestHandler;
import com.quateren.meiyun.engine.model.AddressData;
import com.quateren.meiyun.engine.model.DataRecord;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.utils.MyLog;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * Every method returns void, so the outcome reaches the caller only through the RequestListener
 * passed in. Deprecated overloads sit next to their replacements, so the overload is chosen by its
 * parameter list.
 */
public interface IRequestClient {

    /**
     * 获取验证码
     *
     * @param phone         手机号码
     * @param imageCode     图片验证码
     * @param codeType      验证码类型
     * @param requestId     该次请求的标识码
     * @param requestListener 回调监听
     */
    void fetchVerifyCode(String phone, String imageCode, int codeType, int requestId, RequestListener requestListener);

    /**
     * 提交图片验证码，获取手机短信验证码
     *
     * @param phone 手机号码
     * @param imageCode 图片验证码
     * @param requestListener 回调监听
     */
    @Deprecated
    void fetchVerifyCode(String phone, String imageCode, RequestListener requestListener);

    /**
     * 用户登录
     *
     * @param phone 手机号码
     * @param password 用户密码
     * @param requestListener 回调监听
     */
    void login(String phone, String password, RequestListener requestListener);

    /**
     * 用户注册
     *
     * @param phone 手机号码
     * @param password 密码
     * @param verifyCode 短信验证码
     * @param requestListener 回调监听
     */
    void signin(String phone, String password, String verifyCode, RequestListener requestListener);

    /**
     * 用户注册
     *
     * @param phone 手机号码
     * @param password 短信验证码
     * @param requestListener 回调监听
     */
    @Deprecated
    void signin(String phone, String password, RequestListener requestListener);

    /**
     * 找回密码
     *
     * @param phone 手机号码
     * @param password 新密码
     * @param verifyCode 短信验证码
     * @param requestListener 回调监听
     */
    void findPwd(String phone, String password, String verifyCode, RequestListener requestListener);

    /**
     * 修改密码
     *
     * @param phone 手机号码
     * @param oldPassword 原密码
     * @param newPassword 新密码
     * @param verifyCode 短信验证码
     * @param requestListener 回调监听
     */
    void changePwd(String phone, String oldPassword, String newPassword, String verifyCode, RequestListener requestListener);

    /**
     * 修改用户个人信息
     *
     * @param userInfo 用户基本信息
     * @param type 修改类型
     * @param requestListener 回调监听
     */
    void modifyUserInfo(UserInfoBean userInfo, ModifyUserInfoType type, RequestListener requestListener);

    /**
     * 获取七牛云存储token
     *
     * @param token   登录token
     * @param userId  用户标识符
     * @param requestListener 回调监听
     */
    void getQiniuToken(String token, String userId, RequestListener requestListener);

    /**
     * 修改用户头像
     *
     * @param userInfo        用户基本信息
     * @param avatar          用户头像图片
     * @param requestListener 回调监听
     */
    void uploadUserAvatar(UserInfoBean userInfo, File avatar, RequestListener requestListener);

    /**
     * 获取新的知识库文章主题
     *
     * @param requestListener 回调监听
     */
    void fetchKnowledgeCategoryData(final RequestListener requestListener);

    /**
     * 获取知识库话题详情
     *
     * @param userInfo        用户基本信息
     * @param topicId         话题ID
     * @param requestListener 回调监听
     */
    void fetchKnowTopicDetail(UserInfoBean userInfo, String topicId, RequestListener requestListener);

    /**
     * 获取新的已收藏的知识文章
     *
     * @param url
     * @param start
     * @param id
     * @param requestListener 回调监听
     */
    void getAllCollectArtciles(String url, String start, int id, RequestListener requestListener);

    /**
     *
     * 获取某个话题的详细信息
     *
     * @param url
     * @param token
     * @param id
     * @param page
     * @param requestListener
     */
    void fetchTopicDetails(String url, String token, int id, int page, RequestListener requestListener);

    /**
     *
     * 获取知识库文章详情
     *
     * @param requestListener
     */
    void knowledgeArticleInfo(final int cur_id, String token, final RequestListener requestListener);

    /**
     *
     * 新首页的组装
     *
     * @param requestListener
     */
    void newHomeList(final RequestListener requestListener);

    /**
     *
     * 获取知识库分类
     *
     * @param requestlistener
     */
    void knowledgeSection(final RequestListener requestlistener);


    /**
     * 二级页面获取知识库文章列表
     *
     * @param requestListener
     */
    void knowledgeCategory(final int category_id,final String token, final int page, final int page_size,
                           final RequestListener requestListener);

    /**
     * 获取二级知识文章列表
     *
     * @param requestListener
     */
    void fetchKnowledgeCategoryList(String url, int category_id,int period, final RequestListener requestListener);

    /**
     * 推广众筹信息
     *
     * @param requestListener
     */
    void promoteZhongChou(final RequestListener requestListener);

    /**
     * 获取最新的知识库文章分类
     *
     * @param requestListener
     */
    void fetchKnowledgeCategoryForPhycicleStatus(int cycle_period, RequestListener requestListener);

    /**
     * 获取所有收藏文章
     *
     * @param requestListener
     */
    void getAllFavoritesTopic(String url, String start, int id, RequestListener requestListener);

    /**
     * 收藏文章
     *
     * @param requestListener
     */
    void markTopicPageFavorites(String url, String start, String param1, boolean param2, RequestListener requestListener);

    /**
     * 文章点赞
     *
     * @param requestListener
     */
    void markTopicPageLike(String url, String start, String param1, boolean param2, RequestListener requestListener);


    /**
     * 用户登出
     *
     * @param userInfo        用户个人信息
     * @param requestListener 回调监听
     */
    void logout(UserInfoBean userInfo, final RequestListener requestListener);

    /**
     * 使用第三方账号登陆
     *
     * @param openId 用户openId
     * @param token   用户access_token
     * @param nickname 用户昵称
     * @param avatar  用户头像地址
     * @param from    第三方平台
     * @param requestListener 回调监听
     */
    void loginWithThirdParty(String openId, String token, String nickname, String avatar, String from, RequestListener requestListener);

    /**
     * 绑定手机号码
     *
     * @param userInfo        用户基本信息
     * @param phoneNumber     手机号码
     * @param verifyCode      验证码
     * @param password        密码
     * @param needRebind      是否重新绑定
     * @param requestListener 回调监听
     */
    void bindPhoneNumber(UserInfoBean userInfo, String phoneNumber, String verifyCode, String password, boolean needRebind, final RequestListener requestListener);

    /**
     * 推送分析话题
     *
     * @param requestListener
     */
    void analyzeForword(String url, String id, RequestListener requestListener);

    /**
     * 删除订单
     *
     * @param requestListener
     */
    void delOrder(String url, String start, String id, RequestListener requestListener);

    /**
     * 获取订单详情
     *
     * @param requestListener
     */
    void getOrderItem(String url, String id, String token, RequestListener requestListener);

    /**
     * 支付订单
     *
     * @param requestListener
     */
    void payOrder(String url, String point, String id, int user, RequestListener requestListener);

    /**
     * 获取订单列表
     *
     * @param requestListener
     */
    void getOrderList(String url, String id, RequestListener requestListener);

    /**
     * 提交订单
     *
     * @param requestListener
     */
    void submitOrder(String url, String id, int user, int address, String status, int payId, int deliveryId, RequestListener requestListener);

    /**
     * 购物车全选
     *
     * @param requestListener
     */
    void selectAll(String url, String start, int id, RequestListener requestListener);

    /**
     * 购物车单选
     *
     * @param requestListener
     */
    void selectGood(String url, String start, int id, int iid, RequestListener requestListener);

    /**
     * 获取购物车商品总数
     *
     * @param requestListener
     */
    void getCartCount(String url, RequestListener requestListener);

    /**
     * 获取购物车列表
     *
     * @param apiShopMychart 购物车列表标示
     * @param requestlistener 返回
     */
    void getCartList(String apiShopMychart, RequestListener requestlistener);

    /**
     * 添加商品到购物车
     *
     * @param num              商品数量
     * @param requestListener 回调监听
     */
    void addGoodsToCart(int num, String apiShopMychart, String url, RequestListener requestListener);

    /**
     * 使用优惠券
     *
     * @param num
     * @param requestListener 回调监听
     */
    void useCoupon(int num, String apiShopMychart, String url, RequestListener requestListener);

    /**
     * 商品详情
     *
     * @param num
     * @param requestListener 回调监听
     */
    void getGoodsDetail(int num, RequestListener requestListener);

    /**
     * 添加地址
     *
     * @param token             登录token
     * @param model             地址实体
     * @param requestListener 回调监听
     */
    void addAddress(String token, AddressData model, RequestListener requestListener);

    /**
     * 修改地址
     *
     * @param apiShopAddressEdit             修改地址
     * @param model             数据实体
     * @param requestListener 回调监听
     */
    void modifyAddress(String apiShopAddressEdit, AddressData model, RequestListener requestListener);

    /**
     * 删除地址
     *
     * @param addressId       地址ID
     * @param token           登录token
     * @param url             删除地址路径
     * @param requestListener 回调监听
     */
    void delAddress(int addressId, String token, String url, RequestListener requestListener);

    /**
     * 获取默认地址
     *
     * @param token             登录token
     * @param requestListener 回调监听
     */
    void getDefaultAddress(String token, RequestListener requestListener);

    /**
     * 获取地址列表
     *
     * @param listName
     * @param requestListener 回调监听
     */
    void getAddressList(String listName, RequestListener requestListener);

    /**
     * 获取商品列表
     *
     * @param requestListener 回调监听
     */
    void getGoodsList(RequestListener requestListener);

    /**
     * 添加或删减商品
     *
     * @param key         操作参数
     * @param num         是否增加
     * @param token       添加或删减路径
     * @param apiShopMychart   购物车状态标示
     * @param requestListener 回调监听
     */
    void addOrReduceGoods(int key, boolean num, String token, String apiShopMychart, RequestListener requestListener);

    /**
     * 移除购物车商品
     *
     * @param delete          删除商品id
     * @param requestListener 回调监听
     */
    void removeGoodsFromCart(int delete, String token, String apiShopMychart, RequestListener requestListener);

    /**
     * 获取积分主界面轮播文字内容
     *
     * @param requestListener 回调监听
     */
    void fetchMainAlertMsg(final RequestListener requestListener);

    /**
     *
     *
     * 硬件使用状况及工作状态
     *
     * @param userInfo
     * @param useState
     * @param currentTime
     * @param beginTime
     * @param changedTime
     * @param requestListener 回调监听
     */
    void analysisHardwareUseState(UserInfoBean userInfo, int useState, String currentTime, int beginTime, float changedTime, final RequestListener requestListener);

    /**
     * 月经周期预测情况
     *
     * @param userInfo
     * @param start_date
     * @param temperature_badge_start
     * @param temperature_badge_stop
     * @param current_period
     * @param control
     * @param requestListener 回调监听
     */
    void analysisPredictionAccuracy(UserInfoBean userInfo, String start_date, int temperature_badge_start,
                                    long temperature_badge_stop, long current_period,
                                    int control, final RequestListener requestListener);

    /**
     * 手动测量分析
     *
     * @param userInfo
     * @param changed_time
     * @param start_date
     * @param temperature
     * @param requestListener 回调监听
     */
    void analysisRecordByHandState(UserInfoBean userInfo, String changed_time, float start_date, String temperature,
                                   final RequestListener requestListener);

    void uploadDeviceToken(UserInfoBean userInfo, String deviceType, final RequestListener requestListener);

    /**
     * 同步系统记录信息
     *
     * @param userInfo        用户信息
     * @param lastSyncDate     同步时间
     * @param requestListener 回调监听
     */
    void syncDailyPhysiology(UserInfoBean userInfo, String lastSyncDate, final RequestListener requestListener);

    /**
     * 批量上传系统记录信息
     *
     * @param userInfo        用户信息
     * @param dataRecords     待上传历史记录列表
     * @param requestListener 回调监听
     */
    void uploadDailyPhysiology(UserInfoBean userInfo, List<DataRecord> dataRecords, final RequestListener requestListener);

    /**
     * 获取所有优惠券列表
     *
     * @param requestListener 回调监听
     */
    void getcouponList(RequestListener requestListener);

    /**
     * 获取我的优惠券列表
     *
     * @param config
     * @param url
     * @param requestListener 回调监听
     */
     void getMycouponList(String config, String url, RequestListener requestListener);

    /**
     * 优惠券兑换
     *
     * @param url
     * @param config
     * @param bindId          绑定ID
     * @param requestListener 回调监听
     */
    void couponExchange(String url, String config, int bindId, RequestListener requestListener);

    /**
     * 下载排卵测试结果
     *
     * @param requestListener 回调监听
     */
      void downloadPapers(String url, String id, RequestListener requestListener);

    /**
     * 上传排卵测试结果
     *
     * @param result          上传结果
     * @param requestListener 回调监听
     */
    void uploadPagers(String url, String id, JSONObject result, RequestListener requestListener);

    /**
     *
     * 用户反馈信息
     *
     *
     * @param userInfo      用户个人信息
     * @param content        用户反馈内容
     * @param contact        联系方式(可空)
     * @param tempDataFiles  临时数据文件列表(可空)
     * @param requestListener 回调监听
     */
    void postUserAdvise(UserInfoBean userInfo, String content, String contact, List<String> tempDataFiles, final RequestListener requestListener);

    /**
     * 上传温度测试数据
     *
     * @param tempDataFiles   温度数据列表
     * @param requestListener 回调监听
     */
    void uploadTempData(List<Float> tempDataFiles, final RequestListener requestListener);

    /**
     * 获取最新话题
     *
     * @param requestListener 回调监听
     */
    void fetchNewestTopic(final RequestListener requestListener);

    /**
     * 获取话题列表
     *
     * @param page            获取第几页数据
     * @param pageSize        每页数据大小
     * @param requestListener 回调监听
     */
    void fetchTopicList(int page, int pageSize, RequestListener requestListener);

    /**
     * 对话题(详情)发表评论
     *
     * @param userInfo        用户个人信息
     * @param topicId         话题ID
     * @param content         发表内容
     * @param image           评论图片
     * @param requestListener 回调监听
     */
    void commentTopic(UserInfoBean userInfo, String topicId, String content, File image, final RequestListener requestListener);

    /**
     * 删除对话题(详情)的评论
     * @param userInfo
     * @param commentId
     * @param topicId
     * @param requestListener
     */
    void deleteTopicComment(UserInfoBean userInfo, String commentId, String topicId, final RequestListener requestListener);

    void likeComment(UserInfoBean userInfo, final String commentId, boolean like, RequestListener requestListener);

    /**
     * 添加积分变更记录
     *
     * @param listName
     * @param idName
     * @param newestLogId     最新的积分变更记录ID
     * @param content
     * @param requestListener 回调监听
     */
    void addCredit(String listName, final String idName, int newestLogId, String content, RequestListener requestListener);

    /**
     * 同步积分变更记录
     *
     * @param listName
     * @param idName
     * @param requestListener 回调监听
     */
    void getCredits(String listName, String idName, RequestListener requestListener);

    /**
     * 购物车结算
     *
     * @param url
     * @param idName
     * @param requestListener 回调监听
     */
    void getBalance(String url, final String idName, final RequestListener requestListener);

    /**
     * 获取总积分
     *
     * @param url
     * @param idName
     * @param requestListener 回调监听
     */
    void getCreditsCount(String url, final String idName, RequestListener requestListener);

    /**
     * One callback type serves every request here. The result is typed as Object, so each listener
     * must cast it to whatever the handler for that particular call delivers. A listener shared
     * between different calls must tell them apart itself.
     */
    interface RequestListener {
        void onRequestSucceed(Object result);

        void onRequestFailed(int errorCode, String errorMsg);

    }

    /**
     * Passed to modifyUserInfo to say which kind of change is being sent. Renaming or reordering
     * the constants changes name() and ordinal() for any code that relies on them.
     */
    enum ModifyUserInfoType {
        modifyBirthDay,
        modifyNickName,
        modifyMantrual
    }

    /**
     * Nested in an interface, so this class is implicitly public and static. Every URL field below
     * is built once, when the class is initialized, from SERVER_URL and API_PATH.
     */
    class URLConstants {
        /**
         * Joined with no separator. SERVER_URL has no trailing slash, API_PATH starts with "/" and
         * has none at the end, and every endpoint suffix starts with "/". Keep that shape when
         * adding a path, or the result gets "//" or runs two segments together.
         */
        public static String API_PATH = "/index.php/api";

        /**
         * Evaluated once, when URLConstants is first initialized; changing the debug state
         * afterwards does not move the constants below to the other host. SERVER_URL and API_PATH
         * are not final. Assigning them later affects getUrl, which reads them on each call, but
         * not the prebuilt strings. Both must stay declared above the fields that use them, since
         * Java rejects a simple-name forward reference in a static initializer.
         */
        public static String SERVER_URL = System.getProperty("meiyun.server_url", MyLog.isDebuging() ? "http://203.0.113.20" : "https://bbs.example");

        /**
         * Example: LOGIN_URL is SERVER_URL followed by "/index.php/api/apiuser/login".
         */
        public static String FETCH_VERIFY_CODE_URL = SERVER_URL + API_PATH + "/apiuser/getcode";
        public static String LOGIN_URL = SERVER_URL + API_PATH + "/apiuser/login";
        public static String MODIFY_USER_INFO_URL = SERVER_URL + API_PATH + "/apiuser/changeinfo";
        public static String UPLOAD_AVATAR_URL = SERVER_URL + API_PATH + "/apiuser/uploadimg";
        public static String KNOWLEDGE_CATEGORY_READ_COUNT_URL = SERVER_URL + API_PATH + "/apitopic/getcounts";
        public static String KNOWLEDGE_CATEGORY_URL = SERVER_URL + API_PATH + "/apitopic/getcategory";
        public static String KNOWLEDGE_TOPIC_DETAIL_URL = SERVER_URL + API_PATH + "/apitopic/getdetail";
        public static String KNOWLEDGE_CATEGORY_FOR_PHYCYCLE_STATUS_URL = SERVER_URL + API_PATH + "/apitopic/getindex";
        /**
         * Ends inside an open query string with an empty app value. The caller appends the app
         * value directly, and any further parameter must start with "&", not "?".
         */
        public static String PROMOTE_ZHONG_CHOU_URL = SERVER_URL + API_PATH + "/apitopic/getcrowdfunding?ref=android&app=";
        /**
         * Differs from KNOWLEDGE_CATEGORY_FOR_PHYCYCLE_STATUS_URL only by the trailing "s"; the
         * two are separate endpoints.
         */
        public static String KNOWLEDGE_NEW_CATEGORY_FOR_PHYCYCLE_STATUS_URL = SERVER_URL + API_PATH + "/apitopic/getindexs";
        /**
         * "topicpages" here is not the same path as "topicpage/" in KNOWLEDGE_SHARE_ARTICLE_URL;
         * check the exact suffix before swapping one for the other.
         */
        public static String NEW_KNOWLEDGE_SHARE_ARTICLE_URL = SERVER_URL + API_PATH + "/apitopic/topicpages";
        public static String NEW_TOPICS_SHARE_ARTICLE_URL = SERVER_URL + API_PATH + "/apitopic/questionpages";
        public static String KNOWLEDGE_FAVORITES_ARTICLE_URL = SERVER_URL + API_PATH + "/apiarticle/collect";
        public static String KNOWLEDGE_DEFAVORITES_ARTICLE_URL = SERVER_URL + API_PATH + "/apiarticle/delcollect";
        public static String KNOWLEDGE_ADD_PRAISED_ARTICLE_URL = SERVER_URL + API_PATH + "/apiarticle/like";
        public static String KNOWLEDGE_REMOVE_PRAISED_ARTICLE_URL = SERVER_URL + API_PATH + "/apiarticle/delike";
        public static String KNOWLEDGE_ALL_FAVORITES_ARTICLE_URL = SERVER_URL + API_PATH + "/apiuser/getcollect";
        /**
         * Same "getcollect" action as KNOWLEDGE_ALL_FAVORITES_ARTICLE_URL, but under "/apiarticle"
         * instead of "/apiuser", so it is a different endpoint.
         */
        public static String NEW_KNOWLEDGE_ALL_FAVORITES_ARTICLE_URL = SERVER_URL + API_PATH + "/apiarticle/getcollect";
        public static String USER_FETCH_RECORD_URL = SERVER_URL + API_PATH + "/apiuser/getrecord";
        public static String USER_UPLOAD_RECORD_URL = SERVER_URL + API_PATH + "/apiuser/updaterecord";
        public static String USER_SUBMIT_ADVISE_URL = SERVER_URL + API_PATH + "/apiuser/feedback";
        public static String GET_NEWEST_TOPIC_URL = SERVER_URL + API_PATH + "/apitopic/gettoday";
        public static String GET_ALL_QUESTION_TOPIC_URL = SERVER_URL + API_PATH + "/apitopic/getallquestion";
        public static String GET_QUESTION_DETAIL_URL = SERVER_URL + API_PATH + "/apitopic/questiondetail";
        public static String COMMENT_QUESTION_URL = SERVER_URL + API_PATH + "/apiuser/commentquestion";
        public static String DELETE_COMMENT_URL = SERVER_URL + API_PATH + "/apiuser/delcomment";
        public static String LIKE_COMMENT_URL = SERVER_URL + API_PATH + "/apiuser/likecomment";
        public static String UNLIKE_COMMENT_URL = SERVER_URL + API_PATH + "/apiuser/delikecomment";
        /**
         * The "/apinewuser" group repeats several "/apiuser" actions (getcode, login, logout,
         * thirdlogin, binduser) as separate URLs. Changing one constant does not affect its
         * counterpart in the other group.
         */
        public static String FETCH_NEW_VERIFY_CODE = SERVER_URL + API_PATH + "/apinewuser/getcode";
        public static String NEW_LOGIN_URL = SERVER_URL + API_PATH + "/apinewuser/login";
        public static String REGISTER_URL = SERVER_URL + API_PATH + "/apinewuser/signup";
        public static String FINDBACK_PWD_URL = SERVER_URL + API_PATH + "/apinewuser/findpass";
        public static String CHANGE_PWD_URL = SERVER_URL + API_PATH + "/apinewuser/changepass";
        public static String NEW_LOGOUT_URL = SERVER_URL + API_PATH + "/apinewuser/logout";
        public static String NEW_LOGIN_THIRDPARTY_URL = SERVER_URL + API_PATH + "/apinewuser/thirdlogin";
        public static String NEW_BIND_PHONE_NUMBER_URL = SERVER_URL + API_PATH + "/apinewuser/binduser";
        public static String REBIND_PHONE_NUMBER_URL = SERVER_URL + API_PATH + "/apinewuser/rebind";
        public static String upload_testTemp = SERVER_URL + API_PATH + "/quateren/settemperature";
        public static String NEW_HOME_PAGE = SERVER_URL + API_PATH + "/apitopic/getfirstpage";
        public static String MAIN_ALERT_CONTENT = SERVER_URL + API_PATH + "/apitopic/index_words";
        public static String ANALYSIS_HARDWARE_USE_STATUS = SERVER_URL + API_PATH + "/quateren/hardware_use";
        public static String ANALYSIS_USER_PERIOD_FORECAST = SERVER_URL + API_PATH + "/quateren/set_moon_info";
        public static String UPLOAD_DEVICE_TOKEN = SERVER_URL + API_PATH + "/quateren/account_statistics";
        public static String CREDIT_UPLOAD_URL = SERVER_URL + API_PATH + "/apiuser/update_point_logs";
        public static String CREDIT_SYNC_URL = SERVER_URL + API_PATH + "/apiuser/get_point_log";
        public static String FETCH_INVITE_CODE = SERVER_URL + API_PATH + "/apiuser/getsharecode";
        public static String INVITE_FRIEND_URL = SERVER_URL + API_PATH + "/apiuser/sharepage";
        public static String GET_USER_CREDIT_URL = SERVER_URL + API_PATH + "/apiuser/getpointslog";
        public static String FETCH_WEEKLY_CHART = SERVER_URL + API_PATH + "/apiuser/weeklychart";
        public static String LOGOUT_URL = SERVER_URL + API_PATH + "/apiuser/logout";
        public static String LOGIN_THIRDPARTY_URL = SERVER_URL + API_PATH + "/apiuser/thirdlogin";
        public static String BIND_PHONE_NUMBER_URL = SERVER_URL + API_PATH + "/apiuser/binduser";
        /**
         * Ends with "/" so a segment can be appended directly as the last part of the path.
         */
        public static String KNOWLEDGE_SHARE_ARTICLE_URL = SERVER_URL + API_PATH + "/apitopic/topicpage/";
        public static String KNOWLEDGE_SECTION_URL = SERVER_URL + API_PATH + "/apiarticle/get_category";
        public static String KNOWLEDGE_ARTICLE_LIST_URL = SERVER_URL + API_PATH + "/apiarticle/get_article_list";
        public static String KNOWLEDGE_ARTICLE_INFO_URL = SERVER_URL + API_PATH + "/apiarticle/article_detail_info";
        /**
         * These three also end with "/", like KNOWLEDGE_SHARE_ARTICLE_URL, so a segment can be
         * appended without adding a separator.
         */
        public static String KNOWLEDGE_COLLECT_ARTICLE_URL = SERVER_URL + API_PATH + "/apiarticle/get_article_detail/";
        public static String KNOWLEDGE_ARTICLE_URL = SERVER_URL + API_PATH + "/apiarticle/get_article_detail_v2/";
        public static String KNOWLEDGE_ARTICLE_SHARE_URL = SERVER_URL + API_PATH + "/apiarticle/get_article_detail_share/";
        public static String NEW_BANNER_URL = SERVER_URL + API_PATH + "/apiarticle/get_banner";
        public static String ANALYSIS_SET_TEMP_BYHAND = SERVER_URL + API_PATH + "/quateren/set_temp_byhand";
        public static String GET_PRODUCTS_URL = SERVER_URL + API_PATH + "/apishop/getproducts";
        public static String PRODUCT_DETAIL_URL = SERVER_URL + API_PATH + "/apishop/product_detail";
        public static String CHART_OPERATION_URL = SERVER_URL + API_PATH + "/apishop/chart_operation";
        public static String CHART_NUM_URL = SERVER_URL + API_PATH + "/apishop/mall_index_num";
        public static String ADDRESS_ADD_URL = SERVER_URL + API_PATH + "/apishop/address_add";
        public static String ADDRESS_EDIT_URL = SERVER_URL + API_PATH + "/apishop/address_edit";
        public static String ADDRESS_DEL_URL = SERVER_URL + API_PATH + "/apishop/address_del";
        public static String GET_ADDRESS_LIST_URL = SERVER_URL + API_PATH + "/apishop/get_address_list";
        public static String GET_DEFAULT_ADDRESS_URL = SERVER_URL + API_PATH + "/apishop/get_default_address";
        public static String CHART_DEL_URL = SERVER_URL + API_PATH + "/apishop/chart_del";
        public static String CHART_LIST_URL = SERVER_URL + API_PATH + "/apishop/mychart";
        public static String CART_SINGLE_SELECT_URL = SERVER_URL + API_PATH + "/apishop/chart_single_select";
        public static String CART_ALL_SELECT_URL = SERVER_URL + API_PATH + "/apishop/chart_all_select";
        public static String CART_BALANCE_URL = SERVER_URL + API_PATH + "/apishop/balance";
        public static String SUBMIT_ORDER_URL = SERVER_URL + API_PATH + "/apishop/submit_order";
        public static String MYORDER_URL = SERVER_URL + API_PATH + "/apishop/myorder";
        public static String ORDER_DETAIL_URL = SERVER_URL + API_PATH + "/apishop/order_detail";
        public static String DEL_ORDER_URL = SERVER_URL + API_PATH + "/apishop/del_order";
        public static String GOPAY_URL = SERVER_URL + API_PATH + "/apishop/pay";
        public static String CHART_ADDONE_URL = SERVER_URL + API_PATH + "/apishop/chart_addone";
        public static String ANALYZE_FORWORD_URL = SERVER_URL + API_PATH + "/apiarticle/forward";
        /**
         * The credit endpoints exist both here under "/apinewuser" and as CREDIT_UPLOAD_URL and
         * CREDIT_SYNC_URL under "/apiuser"; they are distinct URLs.
         */
        public static String NEW_CREDIT_UPLOAD_URL = SERVER_URL + API_PATH + "/apinewuser/set_point";
        public static String NEW_CREDIT_SYNC_URL = SERVER_URL + API_PATH + "/apinewuser/mypointlog";
        public static String NEW_CREDIT_COUNT_URL = SERVER_URL + API_PATH + "/apinewuser/totalpoint";
        public static String COUPON_LIST_URL = SERVER_URL + API_PATH + "/apishop/coupon_list";
        public static String MY_COUPON_LIST_URL = SERVER_URL + API_PATH + "/apishop/mycoupon";
        public static String COUPON_EXCHANGE_URL = SERVER_URL + API_PATH + "/apishop/coupon_exchange";
        public static String SELECT_COUPON_URL = SERVER_URL + API_PATH + "/apishop/select_coupon";
        public static String DOWNLOAD_OUVLATE_PAGERS = SERVER_URL + API_PATH + "/apiassist/get_plsz";
        public static String GET_QINIU_TOKEN = SERVER_URL + API_PATH + "/apiassist/get_upload_token";
        public static String UPLOAD_OUVLATE_PAGERS = SERVER_URL + API_PATH + "/apiassist/sync_plsz";


        /**
         * This is an instance method, so it needs a URLConstants object even though it touches
         * only static state. Unlike the constants above, it reads SERVER_URL and API_PATH at call
         * time. The module and UrlType paths are appended with no separator, so each must bring
         * its own leading "/". A null module or urlType throws NullPointerException, and a
         * getPath() that returns null puts the text "null" into the URL.
         */
        public String getUrl(RequestHandler.Module module, RequestHandler.UrlType urlType) {

            StringBuffer urlBuffer = new StringBuffer();
            urlBuffer.append(SERVER_URL);
            urlBuffer.append(API_PATH);
            // Example: a module path "/apishop" followed by a type path "/mychart" yields the same
            // string as CHART_LIST_URL.
            urlBuffer.append(module.getPath());
            urlBuffer.append(urlType.getPath());
            return urlBuffer.toString();
        }

    }
}
