/*
 * Holds app-wide values as public static members: int codes, numeric bounds, resource-id arrays,
 * action strings, and two nested holders of string keys. Most members are final constants, but
 * couponInfos, the two menstrual-change flags, itemTexts, the state codes, the period day bounds
 * and loginHasRecordTodayTemp are plain mutable statics, so any class can overwrite them and every
 * reader in the process sees the latest value. SharedConfigKey and EventKey contain only public
 * static final String constants. The final arrays are final references only, so their elements can
 * still be reassigned.
 */
package com.quateren.meiyun.utils;

import com.quateren.meiyun.engine.model.CouponInfo;
import com.beiyunda.darensd.R;

import java.util.List;

public class MyConstants {

	/**
	 * The from_* ints that follow are all distinct (0, 1, 3 and 5 through 10, with 2 and 4
	 * unused), so any new origin code must take a value not already used or it cannot be told
	 * apart from an existing one.
	 */
	public static final String WHERE_TO_LOGIN = "where_to_login";
	
	/** 跳转launcher登录 */
	public static final int from_laucher = 0;
	/** 跳转knowledgedetail登录 */
	public static final int from_knowledge_detail = 1;
	/** 跳转main登录 */
	public static final int from_main = 3;
	/** 跳转手势密码登录 */
	public static final int from_gesture_pwd = 5;
	/** 跳转Setting登录 */
	public static final int from_setting = 6;
	/** 跳转questionanswer登录 */
	public static final int from_question = 7;
	/** 跳转UserInfoActivity登录 */
	public static final int from_userInfo = 8;
	/** 跳转shopingviewActivity登录 */
	public static final int from_shoping = 9;
	/**自选主题的跳转 */
	public static final int from_selectState = 10;
	
	/**
	 * Only these two app variant codes, 0 and 1, are defined here.
	 */
	public static final int APP_MEIYUN = 0;
	public static final int APP_YUEJING = 1;
	//主界面显示天数
	public static final int FORECAST_DAY = 100;
	
	/**
	 * Integer bounds 34 and 44; comparing a float reading such as 36.5 against them promotes the
	 * int to float, so 34 behaves as 34.0.
	 */
	public static final int MIN_BBT = 34;
	
	public static final int MAX_BBT = 44;
	//每天的口水量
	public static final int MIN_SALIVARES = 0;
	
	/**
	 * Range 0 to 500 for the daily saliva amount; nothing in this class enforces it, so callers
	 * have to reject or clamp values themselves.
	 */
	public static final int MAX_SALIVARES = 500;
	//记录页显示天数
	public static final int INPUT_NUMBER = 100;
	//标准月经周期28天
	public static final int NOMAL_CYCLE = 28;
	//体温增长极限值
	public static final float BBT_GROWTH = (float) 0.50;
	
	/**
	 * HIGH_BBT and LOW_BBT sit 0.30 apart, less than the 0.50 BBT_GROWTH value; both come from
	 * double literals narrowed to float and neither 36.72 nor 36.42 has an exact binary form, so
	 * readings should be tested against them with < or > rather than ==.
	 */
	public static final float HIGH_BBT = (float) 36.72;

	public static final float LOW_BBT = (float) 36.42;
	
	/**
	 * Starts null and stays null until some code assigns it, so readers must handle null; whatever
	 * list is stored here is shared by reference across the whole process.
	 */
	public static List<CouponInfo> couponInfos;
	
	/**
	 * Eight drawable ids in the same order as the eight itemTexts labels (dysmenorrhea, baidai,
	 * belly, aiai, cold, sleeplater, drunk, weight), so one index yields both an icon and its
	 * label; reordering one array without the other breaks that pairing. The three state arrays
	 * below each hold five ids by position, with indexes 1 and 3 both mapped to the safe-period
	 * resources, and index 4 using the same today drawable in both background arrays.
	 */
	public static final int[] statuesImages = new int[] { 
		R.drawable.record_status_dysmenorrhea,
		R.drawable.record_status_baidai,
		R.drawable.record_status_belly, 
		R.drawable.record_status_aiai,
		R.drawable.records_status_icon_cold,
		R.drawable.record_status_icon_sleeplater,
		R.drawable.record_status_drunk,
		R.drawable.records_status_icon_weight};
	
	/** 安全期、排卵期或者est时候显示的字体*/
	public static final int[] stateStr = new int[]{
			R.string.period_mentrual,R.string.period_safe,R.string.period_ovulation,R.string.period_safe,
			R.string.ovulate,
	};
	
	/** 月经日历 状态显示背景*/
	public static final int[] stateBg = new int[]{
			R.drawable.tuoyuan_period_mentrual,R.drawable.tuoyuan_period_safe,R.drawable.tuoyuan_period_easy,R.drawable.tuoyuan_period_safe,
			R.drawable.tuoyuan_period_today,
	};

	/** 月经日历 选中状态显示背景*/
	public static final int[] stateBg_r = new int[]{
			R.drawable.tuoyuan_period_mentrual_r,R.drawable.tuoyuan_period_safe_r,R.drawable.tuoyuan_period_easy_r,R.drawable.tuoyuan_period_safe_r,
			R.drawable.tuoyuan_period_today,
	};
	
	
	
	/** 月经版本比较 */
	public static boolean userManstrualInfoChanged = false;
	
	/** 用户更改日期 */
	public static boolean userChangedMenstrualDate=false;
	
	/**
	 * Not final, so the reference itself can be replaced at runtime; its length has to stay equal
	 * to statuesImages for index pairing to hold.
	 */
	public static String itemTexts[] = { "痛经", "白带", "小腹坠胀","同房", "感冒", "熬夜", "饮酒", "体重" };
	/**
	 * Declared non-final, so any class can reassign these 0 and 1 codes, and they are not constant
	 * expressions, so a switch cannot use them as case labels.
	 */
	public static int state_pregnancy=0;
	public static int state_contraception=1;
	
	/**
	 * A separate key from SharedConfigKey.BLUETOOTH_DEVICE_ADDRESS even though its value starts
	 * with that key's string.
	 */
	public static final String BLUETOOTH_BIND_FROM = "bluetooth_device_address_bind_from";
	
	public static final String BLE_DEVICE_TAOBAO_URL = "bbs.shop.example/index.php/api/shop/crowdfunding";
	
	/**
	 * Dotted action strings; a sender and every listener must use the identical value, and these
	 * share a prefix that differs from this class's package.
	 */
	public static final String ACTION_FOR_WEIXIN_PAY_SUCCEED = "com.quateren.smartmami.weixin_pay_succeed";
	
	public static final String FINISH_BIND_DEVICE_ACTIVITY = "com.quateren.smartmami.finsh.binddevice.activity";
	
	public static final String FINISH_MAIN_ACTIVITY = "com.quateren.smartmami.finsh.main.activity";
	
	/**
	 * Day bounds 34 and 43, non-final unlike the other ints here, so code elsewhere can change
	 * them and later readers see the change; they return to these values only when the process
	 * restarts.
	 */
	public static int PERIOD_MAX_DAY=43;
	public static int PERIOD_MIN_DAY=34;
	
	/**
	 * Process-wide flag starting false; as a static it lives only as long as the process, so it
	 * does not survive an app restart.
	 */
	public static boolean loginHasRecordTodayTemp = false;
	
	 /**
	  * Key names for stored preferences. Each value is the stored key itself, so renaming a
	  * constant is harmless, but changing its string leaves data saved under the old key out of
	  * reach. All values here are distinct and case-sensitive, and spellings such as
	  * "noticr_alert" or "useing_goods_address" must stay as they are for saved data to be found.
	  */
	 public static final class SharedConfigKey {

	        //定义上次保存上传版本号SharePreference变量名
	        public static final String CONFIG_UPLOAD_VERSION = "upload_version";

	        //定义上次chacedemo保存上传版本号SharePreference变量名
	        public static final String CONFIG_UPLOAD_CREDITS_VERSION = "upload_credits_version";

	        //定义是否用户掌握手势密码图案的SharePreference变量名
	        public static final String CONFIG_USER_DRAW_PWD = "user_draw_pwd";

	        //定义是否开启手势密码功能的SharePreference变量名
	        public static final String CONFIG_OPEN_DRAWPWD = "open_draw_pwd";

	        //定义是否包含更新数据库中数据的SharePreference变量名
	        public static final String CONFIG_UPDATE_DB = "need_update_db";

	        //定义是否显示提示设置闹钟对话框的SharePreference变量名
	        public static final String CONFIG_IS_SHOW_ALARM = "is_show_alarm";

	        //定义是否重复设置月经的SharePreference变量名
	        public static final String CONFIG_FIRST_SET_MENSTRUAL = "first_set_menstrual";

	        //定义首次设置闹钟的时间的SharePreference变量名
	        public static final String CONFIG_ALARM_HOUR = "alarm_hour";
	        /**
	         * Minute half of the alarm time; the hour is stored separately under "alarm_hour".
	         */
	        public static final String CONFIG_ALARM_MINUTE = "alarm_minute";

	        //定义提示首次登陆的SharePreference变量名
	        public static final String CONFIG_FIRST_SHOW_LOGIN = "first_show_login";

	        //定义判断经期是否规律的SharePreference变量名
	        public static final String MENTRUAL_REGULAR = "mentrual_regular";

	        //定义提示首次登陆的SharePreference变量名
	        public static final String NEW_USER = "new_user";

	        public static final String VIEWPAGER_CURRENT_ITEM = "viewpager_current_item";

	        //定义用于保存用户的月经信息的SharePreference变量名
	        //用户上次的月经日，用户的月经长度，用户的周期，用户是否手动改好月经长度
	        public static final String CONFIG_USER_MENTRUATION_START_DAY = "mentruation_start_day";
	        public static final String CONFIG_USER_MENTRUATION_DAYS = "mentruation_days";
	        public static final String CONFIG_USER_MENTRUATION_INTERVAL_DAY = "mentruation_interval_day";

	        public static final String CONFIG_USER_SET_START_DAY = "user_set_start_day";
	        public static final String CONFIG_USER_SET_END_DAY = "user_set_end_day";

	        //定义用于保存用户上次是否显示了消息提示框
	        public static final String MAIN_FIRST_ALERT ="main_first_alert";
	        public static final String MAIN_SECOND_ALERT ="main_second_alert";
	        public static final String MAIN_THIRD_ALERT ="main_third_alert";
	        /**
	         * In the _circle values the word order is main_alert_<n>_circle rather than the
	         * constant's MAIN_<n>_ALERT_CIRCLE, and the third value is spelled "thied", so copy
	         * the strings exactly when reading these entries elsewhere.
	         */
	        public static final String MAIN_FIRST_ALERT_CIRCLE ="main_alert_first_circle";
	        public static final String MAIN_SECOND_ALERT_CIRCLE ="main_alert_second_circle";
	        public static final String MAIN_THIRD_ALERT_CIRCLE ="main_alert_thied_circle";
	        
	        public static final String USEING_GOODS_ADDRESS="useing_goods_address";
			public static final String SELECTED_GOODS_ADDRESS="selected_goods_address";
			
			public static final String BLUETOOTH_DEVICE_ADDRESS="bluetooth_device_address";
			
			public static final String USER_SELECT_RECORD="user_select_record";
			
			public static final String PHYSICAL_TEST_RESULT="physical_test_result";
	        
			// 当前的应用状态代号
			public static final String CONFIG_APP_STATE = "app_state";
	        
	        // 选择的闹钟
	        public static final String CONFIG_AUDIO_INDEX = "audio_index";
	        
	        //设置是否是first，判断是否第一次进入应用页面
			public static final String USER_FIRST_IN_APP = "first_in_app";
	  
			public static final String CONFIG_USER_TOKEN = "user_token";
			
			//显示第一次进入美韵页面或者记录页面
			public static final String IS_FIRST_INTO_MEIYUNFRAGMENT = "Is_First_Into_MeiyunFragment1";
			/**
			 * Both first-visit values start with a capital letter and end in 1, unlike the
			 * lowercase keys around them; since keys are case-sensitive, only that exact string
			 * finds the entry.
			 */
			public static final String IS_FIRST_INTO_RRECORDFRAGMENT = "Is_First_Into_RecordFragment1";
			
			// 今日新增的积分数
			public static final String TODAY_ADD_CREDIT = "today_add_credit";
			
			//通知的弹出和关闭的状态
			public static final String NOTICR_ALERT = "noticr_alert";
			
			//重置手势密码状态
			public static final String CONFIG_IS_RESET_PWD = "isResetPwd";
			/**
			 * Camel-case "isResetPwd" above and the snake-case keys around it share one key
			 * namespace, where only the exact string identifies an entry.
			 */
			public static final String CONFIG_USER_UPDATE_SELECT_DATA = "user_update_select_data";
	        
			//保存选中的优惠券信息
			public static final String SELECT_COUPON_INFO = "select_coupon_info";
			
			/**
			 * Kept under a key separate from CONFIG_USER_TOKEN, so each can be written or cleared
			 * independently.
			 */
			public static final String CONFIG_USER_ID = "user_id";
	    }
	
	 /**
	  * Event name strings, where the value rather than the constant name is the identifier. In
	  * several places the two differ, for example CLick_Log_WeChat holds "Click_Log_WeChat",
	  * Click_BBT_Pregnant_Main_Pager holds "Click_BBT_Pregnant_Main_Page" and
	  * Click_Preconceptionchecked_Knowledge holds "Click_PreconceptioncheckKnowledge", so search
	  * by value when tracing where an event comes from.
	  */
	 public static final class EventKey {
		 //用户选择十元优惠券
		 public static final String Selct_TenYuanVouchers = "Selct_TenYuanVouchers";
		 //用户选择二十元优惠券
		 public static final String Selct_TwentyYuanVouchers = "Selct_TwentyYuanVouchers";
		//用户选择五元优惠券
		 public static final String Selct_FiveYuanVouchers = "Selct_FiveYuanVouchers";
		 
		 //mypage点击蓝十字商城页面
		 public static final String Click_BlueCROSS_ShoppingMall_Page = "Click_BlueCROSS_ShoppingMall_Page";
		 
		 //蓝十字主页点击衣原体易瑞爱商城页面
		 public static final String Click_Scrianen_ShoppingMall_Page = "Click_Scrianen_ShoppingMall_Page";
		
		 //蓝十字主页点击益乐唯商城页面
		 public static final String Click_Elevit_ShoppingMall_Page = "Click_Elevit_ShoppingMall_Page";
		 
		 //购物车商品列表带点击进入购买页面 
		 public static final String Click_ShoppingCart_Procuct_Page = "Click_ShoppingCart_Procuct_Page";
		 
		 //购物车页面点击去逛逛回商城
		 public static final String Click_ShoppingCart_ShoppingMall_Page = "Click_ShoppingCart_ShoppingMall_Page";
		 
		 //我的页面点击利乐维商城页面
		 public static final String Buy_Yuejing_MyPage = "Buy_Yuejing_MyPage";
		 
		 //我的页面点击闹钟进入设置提醒闹钟的页面
		 public static final String Click_Clock_MyPage = "Click_Clock_MyPage";
		 
		 //我的页面选择月经记录进入月经管理页面 
		 public static final String Click_PeriodManaging_Mypage = "Click_PeriodManaging_Mypage";
		 
		 //我的页面点击避孕设置进入避孕计划中点击避孕计划图标进入TA人想要的计划界面
		 public static final String Click_Contraception_Mypage = "Click_Contraception_Mypage";
		 
		 //月经记录开始页面点击我的月经信息是规律的时候
		 public static final String CLick_Record_RegularMenstruation = "CLick_Record_RegularMenstruation";
		 
		 //月经记录开始页面点击我在月经的不适感点击确认
		 public static final String Click_Record_IrregularMenstruation = "Click_Record_IrregularMenstruation";
		 
		 //自定义手动输入体温点击确认体温
		 public static final String Click_Record_TemperatureByHand = "Click_Record_TemperatureByHand";
		 
		 //记录页点击全部记录进入月经、今日状态、备孕日历和胚胎发育页面
		 public static final String Click_AllRecords = "Click_AllRecords";
		 
		 public static final String Click_ContactCustomerService = "Click_ContactCustomerService";
		 
		 public static final String Click_IfInvoice = "Click_IfInvoice";
		 
		 //取消的点我在想想和停止进入点我在想想
		 public static final String Click_ThinkAgain = "Click_ThinkAgain";
		 
		 //记录页的弹框，保存体温 趋势图录入月经的过去日历和未来日历
		 public static final String Record_PeriodComing = "Record_PeriodComing";
		 /**
		  * Each Record_* and Click_* name in this group carries its own distinct string.
		  */
		 public static final String Record_StayUp = "Record_StayUp";
		 public static final String Record_Leucorrhea = "Record_Leucorrhea";
		 public static final String Record_Fever = "Record_Fever";
		 public static final String Record_Weight = "Record_Weight";
		 public static final String Record_Sex = "Record_Sex";
		 public static final String Record_PeriodGone = "Record_PeriodGone";
		 public static final String Record_Temperature = "Record_Temperature";
		 public static final String Record_TemperatureByHand = "Record_TemperatureByHand";
		 public static final String Click_FutureCalendar = "Click_FutureCalendar";
		 public static final String Click_HistoryCalendar = "Click_HistoryCalendar";
		 public static final String Click_TemperatureGraph = "Click_TemperatureGraph";
		 public static final String Click_SubmitTemperatureByhand = "Click_SubmitTemperatureByhand";
		 
		 //点击登录从哪里进行统计
		 public static final String Click_Log = "Click_Log";
		 public static final String Click_Register = "Click_Register";
		 /**
		  * Value casing varies across these login names: CLick_Log_QQ holds "Click_Log_QQ" while
		  * CLick_Log_SinaWeiBo keeps "CLick_Log_SinaWeiBo", and string comparison is
		  * case-sensitive, so copy values exactly.
		  */
		 public static final String CLick_Log_WeChat = "Click_Log_WeChat";
		 public static final String CLick_Log_QQ = "Click_Log_QQ";
		 public static final String CLick_Log_SinaWeiBo = "CLick_Log_SinaWeiBo";
		 
		//购物车页面中点击结算按钮的那个按钮页面进入
		 public static final String Click_Billing = "Click_Billing";
		 
		 public static final String Click_ExchangeVouchers = "Click_ExchangeVouchers";
		 
		 public static final String Click_CancelOrder_PendingPay = "Click_CancelOrder_PendingPay";
		
		 public static final String Click_OvulatoryDayPopup_MainPage = "Click_OvulatoryDayPopup_MainPage";
		 public static final String Click_RecordDayNumbersPopup_MainPage = "Click_RecordDayNumbersPopup_MainPage";
		 public static final String Click_PregnancyProbabilityPopup_MainPage = "Buy_Yuejing_MyPage";
		 
		public static final String Click_PhysicalEvaluation = "Click_PhysicalEvaluation";
		 
		public static final String Click_Contraception = "Click_Contraception";
		public static final String Click_PeriodManaging = "Click_PeriodManaging";
		public static final String Click_SafePeriodKnowledge = "Click_SafePeriodKnowledge";
		/**
		 * Three preconception-check names hold different values:
		 * "Click_PreconceptioncheckKnowledge" here, "Click_PreconceptionCheckKnowledge_MainPage"
		 * further down and "Click_PreconceptionalCheckKnowledge" at the end; they are separate
		 * identifiers.
		 */
		public static final String Click_Preconceptionchecked_Knowledge = "Click_PreconceptioncheckKnowledge";
		public static final String Click_PrePregnant  = "Click_PrePregnant";
		
		
		public static final String Click_PeriodKnowledge = "Click_PeriodKnowledge";
		
		public static final String Click_OvulationKnowledge = "Click_OvulationKnowledge";
		
		public static final String Click_ContraceptionKnowledge = "Click_ContraceptionKnowledge";
		public static final String Click_PrePregnant_Mypage = "Click_PrePregnant_Mypage";
		
		/**
		 * Wherever a plain name and a _MainPage name exist for the same topic, for example
		 * Click_PeriodKnowledge and Click_PeriodKnowledge_MainPage, each holds its own distinct
		 * value, so the two entry points stay separate.
		 */
		public static final String Click_ShoppingMall = "Click_ShoppingMall";
		public static final String Click_Record_BatchEntryTemperature = "Click_Record_BatchEntryTemperature";
		public static final String Click_MyOrder = "Click_MyOrder";
		public static final String Click_Retest = "Click_Retest";
		public static final String Click_FinishBatchEntryTemperature = "Click_FinishBatchEntryTemperature";
		public static final String Click_SaveNextDay_BatchEntryTemperature = "Click_SaveNextDay_BatchEntryTemperature";
		public static final String Click_ViewImprovements = "Click_ViewImprovements";
		public static final String Click_LookAround = "Click_LookAround";
		public static final String Click_KnowMore_BBT_Pregnant_Page ="Click_KnowMore_BBT_Pregnant_Page";
		public static final String Click_SayGoodbye = "Click_SayGoodbye";
		public static final String Click_UseVouchers = "Click_UseVouchers";
		public static final String Click_BackToMainPage_PhysicalEvaluation_Page = "Click_BackToMainPage_PhysicalEvaluation_Page";
		public static final String Click_PreconceptionLifeKnowledge = "Click_PreconceptionLifeKnowledge";
		public static final String Click_PreconceptionLifeKnowledge_MainPage = "Click_PreconceptionLifeKnowledge_MainPage";
		/**
		 * The only all-lowercase value in this class; it does not match a "Click_..." spelling.
		 */
		public static final String click_main_page = "click_main_page";
		public static final String Click_PregnantCommonKnowledge_MainPage = "Click_PregnantCommonKnowledge_MainPage";
		public static final String Click_PregnantCommonKnowledge = "Click_PregnantCommonKnowledge";
		public static final String Click_PregnantNutritionKnowledge_MainPage = "Click_PregnantNutritionKnowledge_MainPage";
		public static final String Click_PregnantNutritionKnowledge = "Click_PregnantNutritionKnowledge";
		public static final String Click_WomenDiseaseKnowledge_MainPage = "Click_WomenDiseaseKnowledge_MainPage";
		public static final String Click_WomenDiseaseKnowledge = "Click_WomenDiseaseKnowledge";
		public static final String Click_DaddyKnowledge = "Click_DaddyKnowledge";
		public static final String Click_SubmitFeedback = "Click_SubmitFeedback";
		public static final String Click_DaddyKnowledge_MainPage = "Click_DaddyKnowledge_MainPage";
		public static final String Click_BBT_Pregnant_Main_Pager = "Click_BBT_Pregnant_Main_Page";
		public static final String Click_PeriodKnowledge_MainPage = "Click_PeriodKnowledge_MainPage";
		public static final String Click_OvulationKnowledge_MainPage = "Click_OvulationKnowledge_MainPage";
		public static final String Click_PreconceptionChecked_Knowledge_MainPage = "Click_PreconceptionCheckKnowledge_MainPage";
		public static final String Click_SafePeriodKnowledge_MainPage = "Click_SafePeriodKnowledge_MainPage";
		public static final String Click_ContraceptionKnowledge_MainPage = "Click_ContraceptionKnowledge_MainPage";
		public static final String Click_VouchersRules = "Click_VouchersRules";
		public static final String Click_MyFavorite = "Click_MyFavorite";
		public static final String Click_GoShopping = "Click_GoShopping";
		public static final String Click_KnowledgePage = "Click_KnowledgePage";
		public static final String Click_RecordPage = "Click_RecordPage";
		public static final String Click_MyPage = "Click_MyPage";
		public static final String Click_VouchersIcon = "Click_VouchersIcon";
		
		public static final String Click_Pay = "Click_Pay";
		
		public static final String Click_FastBingding = "Click_FastBingding";
		
		public static final String Click_RebindAgain = "Click_RebindAgain";
		
		public static final String Click_AddingToCart = "Click_AddingToCart";
		
		/**
		 * This value differs from the one in Click_Preconceptionchecked_Knowledge, so the two
		 * remain separate identifiers.
		 */
		public static final String Click_PreconceptionalCheckKnowledge = "Click_PreconceptionalCheckKnowledge";
	        
	    }
}
