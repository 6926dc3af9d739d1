/*
 * Collects the app's shared constants and a few mutable static settings. These include endpoint
 * URLs, the parameter and JSON field names for each server action, preference keys, and the
 * numeric result codes that server replies are checked against. Each nested class groups the keys
 * for one action or feature, usually with an ACTION string naming the call. Equal strings are
 * repeated across classes rather than shared, so editing one copy never changes the others. The
 * non-final statics act as process-wide state with no synchronization, so what a reader sees
 * depends on which writes have already run.
 */
package com.quateren.meiyun.manager;

/**
 * Has only static members, so an instance would carry no state; every value is reached through the
 * class name.
 */
public class ConstantUtil {
	/**
	 * Non-final and false by default, so any code can flip it for the whole process.
	 */
	public static boolean SHOWCALENDAR = false;
	
	public static final String DEFAULT_CHARSET = "UTF-8";
	/**
	 * Starts as an empty string and is not final, so its value at any read depends on whether
	 * something has assigned it first.
	 */
	public static String alarmPath="";

	/**
	 * Both paths begin with a slash and are not final; code joining them onto a root directory
	 * must expect the leading separator.
	 */
	public static String CACHE_PATH = "/xs/afinal";
	public static String IMAGES_PATH = "/xs/images";
	//MESSURE
	public static int SIZEVALUE = 10;
	/**
	 * Mutable int with default 2; nothing here ties it to another constant.
	 */
	public static int DEVICETYPEVALUE = 2;


	//物理状态
	public static int currentPhysio = PHYSIOLOGICSTATE.PHYSIOLOGICSTATE_AUNT;;
	//怀孕状态
	public static int currentPregnancy = 0;
	//，计算排卵日天数
	public static int dayToOvu;
	//计算下一次生理期的时间
	public static int daysToNextMessure;
	//排卵前一天
	public static int dayToMessure = 0;

	/**
	 * Each of these URLs repeats its host literally instead of deriving from BASE_URL, so moving
	 * the server means editing every string, including those in the nested classes below.
	 */
	public static String BASE_URL = "http://203.0.113.20:8080/smartmami";
	/**
	 * Selects its server module through the module query parameter, with version=4 fixed in the
	 * string.
	 */
	public static String SUMMARY_URL="http://203.0.113.20/upload/mobile.php?version=4&module=stateprompt";
	public static String REQUEST_AUTHCODE_URL="http://203.0.113.20/upload/cleverapi.php?mod=getcode";
	public static String LOGIN_URL="http://203.0.113.20/upload/cleverapi.php?mod=login";
	public static String TIP_URL="http://203.0.113.20/upload/mobile.php?version=4&module=phycycleprompt";
	public static String SHARE_URL="http://www.baidu.com";
	/**
	 * Non-final like the URLs above, so it can be reassigned at runtime.
	 */
	public static String APP_NAME = "wedding";

	/**
	 * Four contiguous ints from 0 to 3; currentPhysio starts at PHYSIOLOGICSTATE_AUNT, which is 0.
	 */
	public static class PHYSIOLOGICSTATE{
		public static final int PHYSIOLOGICSTATE_AUNT = 0;
		public static final int PHYSIOLOGICSTATE_SAFE1 = 1;
		public static final int PHYSIOLOGICSTATE_EASY = 2;
		public static final int PHYSIOLOGICSTATE_SAFE2 = 3;
	}
		
	/**
	 * Final, unlike the top-level paths, so these values are fixed when the class is compiled.
	 */
	public static final class PublicConstants
    {
        public static final String PICTURE_CACHE_PATH = "picture_cache";
        
        public static final int DB_VERSION = 5;
    }

	/**
	 * Form field names for forum requests; both "bbspassword" and "password" exist, so a request
	 * naming the wrong one sends a different field.
	 */
	public static class BBS{
		public static final String URL_REG="http://203.0.113.20/upload/mobile.php?version=4&module=register";
		public static final String FORMHASH = "formhash";
		public static final String USERNAME = "username";
		public static final String BBSPASSWORD = "bbspassword";
		public static final String PASSWORD = "password";
		public static final String PASSWORD2 = "password2";
		public static final String EMAIL = "email";
		public static final String MESSAGE = "message";
		public static final String REGSUBMIT = "regsubmit";
		public static final String LOGINSUBMIT = "loginsubmit";
		public static final String BBSUSERNAME ="bbsusername";
		public static final String TID= "tid";
		public static final String FID = "fid";
		public static final String PAGE="page";
	}
	
	/**
	 * URL here is not final, while GetBbsThreadDetail.URL is, so only some forum endpoints can be
	 * reassigned at runtime.
	 */
	public static class GetBbsList{
		public static String URL="http://203.0.113.20/upload/mobile.php?version=4&module=forumindex";
	
	}
	public static class GetBbsTopic{
		public static String URL="http://203.0.113.20/upload/mobile.php?version=4&module=forumdisplay";
		public static final String FID = "fid";
		public static final String FORMHASH="formhash";
	}
	public static class GetBbsThreadDetail{
		public static final String URL="http://203.0.113.20/upload/mobile.php?version=4&module=viewthread";
		public static final String TID= "tid";  
		public static final String PAGE="page"; 
	}
	
	
	/**
	 * Repeats many BBS field names as separate constants with equal strings.
	 */
	public static class PUBLISHTHREAD{
		public static final String URL="http://203.0.113.20/upload/mobile.php?version=4&module=newthread";
		public static final String BBSUSERNAME ="bbsusername";
		public static final String BBSPASSWORD="bbspassword";
		public static final String FID = "fid";
		public static final String TID= "tid";
		public static final String SUBJECT = "subject";
		public static final String FORMHASH = "formhash";
		public static final String TOPICSSUBMIT="topicsubmit";
		public static final String USERNAME = "username";
		public static final String PASSWORD = "password";
		public static final String PASSWORD2 = "password2";
		public static final String EMAIL = "email";
		public static final String MESSAGE = "message";
	}

	public static class SHARE_PRE{
		public static final String SEARCH_WORDS = "search_words"; 
		public static final String BAIDU_PUSH = "baidu_push"; 
	}
	
	/**
	 * Credential keys carry a "loginbbs_" prefix, so they differ from the plain "username" and
	 * "password" keys in BBS and never collide with them in one key-value store.
	 */
	public static class LOGINBBS{
		public static final String URL="http://203.0.113.20/upload/mobile.php?version=4&module=login";

		public static final String LOGINBBS_USERNAME = "loginbbs_username";
		public static final String LOGINBBS_PASSWORD="loginbbs_password";
		public static final String FORMHASH = "formhash";
	}
	
	
	/**
	 * ACTION equals LOGIN.ACTION ("appLogin"), yet this class also holds keys that LOGIN lacks,
	 * such as region and the head-portrait upload fields.
	 */
	public static class USERINFO{
		public static final String ACTION="appLogin";
		//性别
		public static final String SEX="sex";
		//男
		public static final String MALE="male";
		//女
		public static final String FEMALE="female";
		//已婚
		public static final String MARITALSTATUS="maritalStatus";
		//用户手机号码
		public static final String PHONE="phone";
		//用户密码
		public static final String PASSWORD="password";
		//用户昵称
		public static final String NICKNAME="nickname";
		//用户邮箱
		public static final String MAILBOX="mailbox";
		//用户头像
		public static final String HEADPORRRAIT="headPortrait";
		//用户文字头像
		public static final String HEADPORTRAITFILE = "headPortraitFile";
		/**
		 * These values are HEADPORTRAITFILE with a suffix appended: "headPortraitFile" +
		 * "FileName" gives "headPortraitFileFileName", and + "Type" gives "headPortraitFileType".
		 */
		public static final String HEADPORTRAITNAME = "headPortraitFileFileName";
		public static final String HEADPORTRAITTYPE = "headPortraitFileType";
		
		//个性签名
		public static final String PERSONALIZEDSIGNATURE="personalizedSignature";
		//注册时间
		public static final String REGISTRATIONDATE="registrationDate";
		//用户id
		public static final String USERID = "userid";
		//年龄
		public static final String AGE = "age";
		
		public static final String STATURE = "stature";
		
		public static final String WEIGHT = "weight";
		
		/**
		 * The constant's name is spelled SYNCHRNOUS, but its value is "synchronous"; only the
		 * value reaches the server.
		 */
		public static final String SYNCHRNOUS = "synchronous";
		
		public static final String REGION = "region";
		
	}
	
	/**
	 * Registration parameters; INVITECODE is the only key here absent from LOGIN.
	 */
	public static class REGISTER{
		public static final String ACTION="saveUserAccount";
		public static final String PHONE = "phone";
		public static final String PASSWORD = "password";
		public static final String CODE = "code";
		public static final String INVITECODE = "inviteCode";
	}
	
	public static class LOGIN{
		public static final String ACTION="appLogin";
		//用户手机号码
		public static final String PHONE="phone";
		//用户密码
		public static final String PASSWORD="password";
		//用户昵称
		public static final String NICKNAME="nickname";
		//性别
		public static final String SEX="sex";
		//男
		public static final String MALE="male";
		//女
		public static final String FEMALE="female";
		//用户头像
		public static final String HEADPORRRAIT="headPortrait";
		//注册时间
		public static final String REGISTRATIONDATE="registrationDate";
		//用户id
		public static final String USERID = "userid";
		
		public static final String AGE = "age";
		
		public static final String STATURE = "stature";
		
		public static final String WEIGHT = "weight";
		
		public static final String MARITALSTATUS="maritalStatus";
		//个性签名
		public static final String PERSONALIZEDSIGNATURE="personalizedSignature";
		//用户邮箱
		public static final String MAILBOX="mailbox";
	}
	
	/**
	 * The constant TRPE holds the key "type"; use the name as it stands.
	 */
	public static class SENDSMS{
		public static final String ACTION="findCode";
		public static final String PHONE = "phone";
		public static final String TRPE = "type";
	}
	
	/**
	 * PEGISTRATIONDATE holds "registrationDate", the same string as LOGIN.REGISTRATIONDATE, so
	 * both parse the same reply field.
	 */
	public static class QUERY{
		public static final String ACTION="findIdUserAccount";
		//用户Id
		public static final String USERID="userid";
		//用户昵称
		public static final String NICKNAME="nickname";
		//用户邮箱
		public static final String MAILBOX="mailbox";
		//用户电话
		public static final String PHONE="phone";
		//注册时间
		public static final String PEGISTRATIONDATE="registrationDate";
		//用户头像
		public static final String HEADPORTRAIT= "headPortrait";
		//个性签名
		public static final String PERSONALIZEDSIGNATURE="personalizedSignature";
		//婚姻状态
		public static final String MARITALSTATUS="maritalStatus";
		//年龄
		public static final String AGE = "age";
		
		public static final String STATURE = "stature";
		
		public static final String WEIGHT = "weight";
		
		/**
		 * "head" is a separate key from HEADPORTRAIT's "headPortrait"; the two are not
		 * interchangeable.
		 */
		public static final String HEAD = "head";
		
	}
	public static class UPDATE{
		public static final String ACTION="updateUserAccount";
		//用户信息
		public static final String USERID="userid";
		//用户密码
		public static final String PASSWORD="password";
		//用户昵称
		public static final String NICKNAME="nickname";
		//个性签名
		public static final String PERSONALIZEDSIGNATURE="personalizedSignature";
		
	}
	
	public static class LOGOUT{
		public static final String ACTION="cancellation";
	}
	
	/**
	 * MESSAGE, USERID and others match keys in other classes but are separate copies.
	 */
	public static class POINTS{
		public static final String ACTION="findUserAllCredits";
		
		public static final String MESSAGE = "message";
		
		public static final String USERID = "userid";
		
		public static final String CREDID = "credid";
		
		public static final String USERCREDITS = "userCredits";
	}
	
	/**
	 * Mixes wire keys with display and compare values: the Chinese strings further down are field
	 * values, not keys, so comparisons against them must match character for character.
	 */
	public static class QUERYPHYSINLOGY{
		public static final String ACTION="findUseridDateTimePhysiology";
		//查询的生理期标记方法对象
		public static final String TYPE="type";
		//用户ID
		public static final String USERID="userid";
		//查询点击的那一天的日期
		public static final String CURRENTDATE="currentDate";
		//生理期ID查询
		public static final String PHTID="Phyid";
		//联系ID查询
		public static final String CONTID = "contid";
		//当前生理期状态
		public static final String LAST_STATE = "LastState";
		//上次生理期时间
		public static final String LAST_AUNT_BEGIN_DATE = "LastAuntBeginDate";
		//生理期周期
		public static final String MENSTRYALCYCLE="menstrualCycle";
		//排卵时间
		public static final String  OVULATIONTIME="ovulationTime";
		//是否感冒
		public static final String WHETHERCOLD="whetherCold";
		//宝宝你好吗
		public static final String LOVEISLOVE="loveIsLove";
		//你的白带
		public static final String RESISTANCESALIVA="resistanceSaliva";
		//你的月经量
		public static final String BLEEDINGAMOUT="bleedingAmount";
		//是否熬夜
		public static final String WHETHERSLEEPLATE="whetherSleepLate";
		//姨妈
		public static final String MYUNTIS="myAuntIs";
		//白带情况
		public static final String LEUCORRHEASITUATION="leucorrheaSituation";
		//体温
		public static final String BBT="bbt";
		//基础体温
		public static final String BODYTEMPERATURE="基础体温";
		//生理期日记
		public static final String DIARY="diary";
		//记录的时间
		public static final String RECORDDATE="recordDate";
	    //每天1-2片
		public static final String THEBLEEDING_ONE_TWO="每天换1-2片";  
		//每天3-5片
		public static final String THEBLEEDING_THREE_FIVE="每天换3-5片"; 
		//每天5片以上
		public static final String THEBLEEDING_FIVEOUT="每天换5片以上";
		//白带情况(豆腐渣状)
		public static final String LEUCORRHEA_SHAPE="豆腐渣状";
		//白带情况(血丝状)
		public static final String LEUCORRHEA_BLOOD="血丝状";
		//白带情况(透明拉丝状)
		public static final String LEUCORRHEA_TRANSPARENT="透明拉丝状";
		//白带情况(粘稠状)
		public static final String LEUCORRHEA_STICKY="粘稠状";
		//白带情况(黄稠状)
		public static final String LEUCORRHEA_YELLOW="黄稠状";
		//白带情况(没有白带)
		public static final String LEUCORRHEA_NO="没有白带";
		//感冒字段
		public static final String HEALTHTRUE="感冒了";
		//不感冒字段
		public static final String HEALTHFALSE="木感冒";
		//有恋爱字段
		public static final String LOVELOVETRUE="爱爱了";
		//没有恋爱字段
		public static final String LOVELOVEFALSE="木爱爱";
		//熬夜字段
		public static final String SLEEPTRUE="熬夜了";
		//不熬夜字段
		public static final String SLEEPFALSE="木熬夜";
		//来姨妈
		public static final String MENSTRUATIONTRUE="姨妈来了";
		//不来姨妈
		public static final String MENSTRUATIONFALSE="姨妈走了";
		//查询的返回码
		public static final String MESSAGE="message";
		//查询成功返回码
		public static final int SECESSCODE=1009;
		
		/**
		 * Distinct from SECESSCODE and SECESSCODE_TWO; all three are plain ints compared against a
		 * reply's code.
		 */
		public static final int SECESSCODE_ONE=1007;
		
		public static final int SECESSCODE_TWO=1008;

		/**
		 * Lower-case snake_case keys, unlike the camelCase field names above.
		 */
		public static final String POINT_DATE = "point_date";

		public static final String POINT_COUNT = "point_count";

	}
	
	/**
	 * The write side uses the same strings as QUERYPHYSINLOGY; for example, EHETHERSLEEPLATE and
	 * WHETHERSLEEPLATE both hold "whetherSleepLate", so saved fields read back under identical
	 * keys.
	 */
	public static class UPDATEPHYSINLOGY{
		public static final String ACTION="saveOrUpdatePhysiology";
		//用户ID
		public static final String USERID="userid";
		//查询点击的那一天的日期
		public static final String CURRENTDATE="currentDate";
		//生理期周期
		public static final String MENSTRUALCYCLE="menstrualCycle";
		//排卵时间
		public static final String  OVULATIONTIME="ovulationTime";
		//是否感冒
		public static final String WHETHERCOLD="whetherCold";
		//宝宝你好吗
		public static final String LOVEISLOVE="loveIsLove";
		//你的白带
		public static final String RESISTANCESALIVA="resistanceSaliva";
		//你的月经量
		public static final String BLEEDINGAMOUNT="bleedingAmount";
		//是否熬夜
		public static final String EHETHERSLEEPLATE="whetherSleepLate";
		//姨妈
		public static final String MYAUNTTS="myAuntIs";
		//白带情况
		public static final String LEUCORRHEASITUATION="leucorrheaSituation";
		//体温
		public static final String BBT="bbt";
		//生理期日记
		public static final String DIARY="diary";
	}
	
	/**
	 * Reminder modes are the distinct ints 0 to 3: RINGTONE 0, NOTIFICATION 1, ALARM 2, ALL 3. The
	 * nested constant ALARM shares its class's name, so qualify it as ALARM.ALARM.
	 */
	public static class ALARM{
		public static final String ALARMNAME="alarmname";
		public static final String HOUR="hour";
		public static final String MINUTE="minute";
		//震动提醒
		public static final int NOTIFICATION=1;
		//铃声提醒
		public static final int RINGTONE=0;
		//没有设置
		public static final int ALARM=2;
		//三种都进行提醒
		public static final int ALL=3;
	}
	
	
	
	/**
	 * SYNCHRONOUSDATE holds "SynchronousData"; the key string, not the constant name, is what gets
	 * stored or read.
	 */
	public static class SYSTEMPROPERTY{
		public static final String SYSTEMPROPERTY="system_property";
		
		public static final String MEASURINGSTATE="MeasuringState";
		
		public static final String SYNCHRONOUSDATE="SynchronousData";
	}
	
	/**
	 * Preference-style key names only; no password value is held here.
	 */
	public static class PASSWORD{
		public static final String PASSWORD="password";
		
		public static final String IS_RE_LOCK = "isReLock";
		
		public static final String IS_CAN_RETURN = "isCanReturn";
		
	}
	
	/**
	 * VERSIONINFO maps to "message", the same key as Main.MESSAGE, so the update reply's text
	 * arrives under that shared field name.
	 */
	public static class UPDATAMANAGER{
		public static final String ACTION="findDescDateVersionControl";
		//类型
		public static final String TYPE="type";
		//最新版本
		public static final String VERSIONCODE="version";
		//版本更新后的说明
		public static final String VERSIONINFO="message";
		//apk下载链接
		public static final String VERSIONURL="url";
		//apk文件的大小
		public static final String SIZE = "size";
		//上次更新时间
		public static final String UPDATA = "updata";
		//安卓类型
		public static final String ANDROID = "Android";
	}
	
	/**
	 * Holds reply-envelope keys and the general result codes; other classes such as
	 * QUERYPHYSINLOGY and GET_ALLMESSAGE keep their own success codes.
	 */
	public static class Main{
		public static final String ACTION="action";
		//注册或者登录时成功或失败标识
		public static final String CODE = "code";
		//方法调用正确的返回码
		public static final int SECESSCODE = 1011;
		/**
		 * A second success code besides 1011; a reply with 1016 counts as success only where code
		 * checks for this constant.
		 */
		public static final int SECESSCODE_HELP = 1016;
		//方法调用不正确的返回码
		public static final int FAILCODE = 1101;
		/**
		 * FAILCODE 1101 and FAIL 1100 reappear as GET_ALLMESSAGE.FAILDCODE_1 and FAILDCODE_2, so
		 * failure checks agree across those classes while their success codes differ (1011 versus
		 * 1012).
		 */
		public static final int FAIL = 1100;
		//返回数据的总行数
		public static final String DATATOTAL = "datatotal";
		//返回数据具体信息
		public static final String DATA = "data";
		//开始时间字段
		public static final String STARTTIME = "startTime";
		//生理期的天数
		public static final String DAYSTOMESSURE = "dayToMessure";
		//登录类型字段
		public static final String TYPE = "11351";
		//注册字段
		public static final String TYPEPASSWORD = "11352";
		//记录现在注册的时候是否输入了邀请码
		public static final String FIRST = "first";
		/**
		 * Separate from FIRST ("first"); the two keys hold different values in whatever store uses
		 * them.
		 */
		public static final String FIRSTPREF = "first_pref";
		//记录初潮开始时间
		public static final String FIRSTMESSURE = "first_messure";
		//记录初潮结束时间
		public static final String MESSUREDAY ="first_messureday";
		//登录状态判断字符串true
		public static final String TRUE = "true";
		//登录状态判断字符串false
		public static final String FALSE = "false";
		//URL的index字段
		public static final String URL = "url";
		//当前页
		public static final String CURRENTPAGE="current_page";
		//每页的数目
		public static final String COUNT = "count";
		/**
		 * Exists alongside COUNT for page size; replies may use either key, so each must be read
		 * by its exact name.
		 */
		public static final String ROWS = "rows";
		//总数据
		public static final String TOTAL = "total";
		//当前页数
		public static final String PAGE = "page";
		//总页数
		public static final String TOTAL_PAGE = "total_page";

		/**
		 * PAGEINFO and PAGECOUNT add paging keys beyond PAGE and TOTAL_PAGE.
		 */
		public static final String PAGEINFO = "pageinfo";

		public static final String PAGECOUNT = "pagecount";
		
		//版本字段
		public static final String VERSION="version";
		
		public static final String DEVICETYPE="deviceType";
		
		public static final String KEY_WORD = "keywords";
		
		public static final String APPID = "appid";
		
		public static final String LIST = "list";
		
		public static final String INFO = "info";

		public static final String MESSAGE = "message";

		public static final String SUCCESS = "success";
	}
	
	/**
	 * Paging keys ROWS and PAGE carry the same strings as Main's.
	 */
	public static class HELP{
		//帮助的ACTION
		public static final String ACTION="findPageHelp";
		//每页的数目
		public static final String ROWS = "rows";
		//当前页
		public static final String PAGE="page";
		//ID
		public static final String HELPID = "helpid";
		//标题头
		public static final String TITLE = "title";
		//内容
		public static final String MESSAGE="message";
		
	}
	
	/**
	 * HEADPORTRAITFILE repeats USERINFO's "headPortraitFile", so feedback uploads use the same
	 * file field name as avatar uploads.
	 */
	public static class FEEDBACK{
		public static final String ACTION="saveFeedback";
		//意见用户ID
		public static final String USERID="userid";
		//意见反馈内容
		public static final String CONTENT="content";
		//意见邮箱或者手机号码
		public static final String EMAIL="email";
		//图片
		public static final String HEADPORTRAITFILE = "headPortraitFile";
	}
	
	/**
	 * Each reply row pairs the user's content, feedbackDate and imgUrl with the server's reply and
	 * replyDate, plus a state code.
	 */
	public static class TOREPLY{
		public static final String ACTION = "findUseridFeedback";
		//意见反馈id
		public static final String FEEDID = "feedid";
		//意见反馈用户id
		public static final String USERID = "userid";
		//每页的数目
		public static final String ROWS = "rows";
		//当前页
		public static final String PAGE="page";
		//第一次反馈意见
		public static final String CONTENT = "content";
		//反馈时间
		public static final String FEEDBACKDATE = "feedbackDate";
		//第一次上传的图片
		public static final String IMGURL = "imgUrl";
		//回复内容
		public static final String REPLY = "reply";
		//回复时间
		public static final String REPLYDATE = "replyDate";
		//状态码
		public static final String STATE="state";
	}
	
	/**
	 * Key values here are spelled "imagedate" and "imagatype"; the constant names differ, and only
	 * these exact strings match the reply.
	 */
	public static class GET_HOME_ADV{
		public static final String ACTION = "getHomeAdv";
		
		public static final String ADV_LIST = "advlist";
		
		public static final String IMAGE_DATA = "imagedate";
		
		public static final String IMAGE_DETAIL = "imagedetail";
		
		public static final String IMAGE_TYPE = "imagatype";
		
		public static final String IMAGE_URL = "imageurl";
	}
	
	/**
	 * Group keys shared by both list kinds, homegrouplist and keygrouplist.
	 */
	public static class GET_SYSTEM_PROPERTY{
		public static final String ACTION = "getsystemproperty";
		
		public static final String HOMEGROUPLIST = "homegrouplist";
		
		public static final String KEYGROUPLIST = "keygrouplist";
		
		public static final String GROUPID = "groupid";
		
		public static final String GROUPNAME = "groupname";
		
		public static final String GROUPIMAGE = "groupimage";
		
		public static final String GROUPLEVEL = "grouplevel";
	}
	
	/**
	 * SUCCESSCODE is 1012, not Main.SECESSCODE 1011, so message replies need this constant to
	 * count as success.
	 */
	public static class GET_ALLMESSAGE{
		//消息管理的ACTION
		public static final String ACTION = "findAllMessage";
		//每页的数目
		public static final String ROWS = "rows";
		//当前与数据库比较的标记
		public static final String HASPROMPTDB = "haspromptdb";
		//消息的标记
		public static final String MESSAGE = "message";
		//消息的具体类型
		public static final String TYPE = "type";
		//收到消息的消息id
		public static final String MSGID = "msgid";
		//传值
		public static final String CODE = "code";
		//数据请求正确返回码
		public static final int SUCCESSCODE = 1012;
		//数据请求错误返回码
		public static final int FAILDCODE_1 = 1101;
		//数据请求错误返回码
		public static final int FAILDCODE_2 = 1100;
	}
}
