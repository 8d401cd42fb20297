/*
 * Gathers the app's web addresses, shared key strings, permission groups and a few mutable session
 * values as static members of one class. The address constants are built by string concatenation
 * when the class loads, so each one holds the host written in BASE_IP or in its own literal. The
 * only method, toServer, rewrites the scheme and host of any URL to a base read once from the
 * kfzvnig.server system property, and leaves the URL unchanged when that base is empty. The
 * non-final fields are process-wide state that any code in the process can read and overwrite,
 * with no locking around them.
 */
package com.quavabex.kfzvnig.utils;

import android.Manifest;
import android.os.Environment;

import java.io.File;

/**
 * Every member is static, so all values here are shared by the whole process rather than held per
 * instance.
 */
public class ConfigurationUtil {
     /**
      * Holds both the scheme and the host, so anything built on it is already an absolute URL.
      * BASE_URL and HTTPCSS are built from it.
      */
     public static final String BASE_IP = "https://webapi.sample-portal.example";
    /**
     * Ends with a slash, so an endpoint path appended without a leading slash yields a single
     * separator, for example BASE_URL + "Dict/GetAll" gives BASE_IP + "/api/Dict/GetAll".
     */
    public static final String BASE_URL = BASE_IP + "/api/";

    // Stand-in server base (system property kfzvnig.server, e.g. http://127.0.0.1:8080), read once on the first toServer call; tests may also assign it.
    public static String server;

    /** The URL with its scheme and host (and port) replaced by server when that is set; unchanged otherwise. */
    public static String toServer(String url) {
        // Lazy read: the default of "" makes server non-null after the first call, so later
        // changes to the property are ignored. A value assigned to server before the first call
        // wins over the property. Setting server back to null makes the next call read the
        // property again.
        if (server == null) server = System.getProperty("kfzvnig.server", "");
        return server.isEmpty() ? url : url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*", server);
    }

    /**
     * These constants are fixed at class initialisation and keep the host written in BASE_IP. Only
     * a value passed through toServer has its host rewritten.
     */
    public static final String GETALL_URL = BASE_URL + "Dict/GetAll";
    public static final String BANNER_URL = BASE_URL + "AdventInfo/GetBannerlist";
    public static final String ATT_URL = BASE_URL + "Activity/GetIndexList";
    public static final String SENDMSGCODE_URL = BASE_URL + "Activity/SendMsgCode";
    public static final String ADDMASTERREWART_URL = BASE_URL + "Activity/AddMasterRewart";
    public static final String MYACTIVITYSIGN_URL = BASE_URL + "Activity/MyActivitySign";
    public static final String GETDOMIN_URL = BASE_URL + "Activity/GetDominUrl";
    public static final String NEWSTUDENTDETAIL_URL = BASE_URL + "Activity/NewStudentDetail";
    public static final String ACTIVITYDETAIL_URL = BASE_URL + "Activity/ActivityDetail";
    public static final String GETACTIVITYDETAIL_URL = BASE_URL + "Activity/GetActivityDetail";
    public static final String GetActivityDetailNew_URL = BASE_URL + "Activity/GetActivityDetailNew";
    public static final String STARTUPIMG_URL = BASE_URL + "AdventInfo/StartUpImg";
    public static final String FIRSTNEWS_URL = BASE_URL + "FirstNews/GetNewsList";
    public static final String GETMYSTULIST_URL = BASE_URL + "Student/GetMyStuList";
    public static final String GETSCHOOLLIST_URL = BASE_URL + "SchoolData/GetSchoolList";
    public static final String GETHOTKEYWORD_URL = BASE_URL + "Dict/GetHotKeyWord";
    public static final String GETSEACHLISTRESULT_URL = BASE_URL + "SchoolData/GetSeachListResult";
    public static final String GETSEACHTHINKRESULT_URL = BASE_URL + "SchoolData/GetSeachThinkResult";
    public static final String GETSEASCHOOLIST_URL = BASE_URL + "SchoolData/GetSeaschoolist";
    public static final String GETDETAIL_URL = BASE_URL + "/MicroClass/GetDetail";
    public static final String UPDATE_URL = BASE_URL + "/MicroClass/Update";
    public static final String GETTEACHERLIST_URL = BASE_URL + "/MicroClass/GetTeacherList";
    public static final String GETBASICNEWS_URL = BASE_URL + "/MicroClass/GetBasicNews";
    public static final String UPLOADFILE_URL = BASE_URL + "Upload/UpLoadFile";
    public static final String UpLoadFiles = BASE_URL + "Upload/UpLoadFiles";
    public static final String DELETEURL_URL = BASE_URL + "/MicroClass/DeleteUrl";
    public static final String ADDCLASSCONTENT_URL = BASE_URL + "/MicroClass/AddClassContent";
    public static final String DETELE_URL = BASE_URL + "Student/Detele";
    public static final String AddStudent_URL = BASE_URL + "Student/AddStudent";
    public static final String GETSTUDENTINFO_URL = BASE_URL + "/Student/GetStudentInfo";
    public static final String UPDATEUSER_URL = BASE_URL + "UserInfo/UpdateUser";
    public static final String LogionUser_URL = BASE_URL + "Login/LogionUser";
    public static final String LogionCode_URL = BASE_URL + "Login/LogionCode";
    public static final String SendMsgCode_URL = BASE_URL + "Login/SendMsgCode";
    public static final String GETQRCODER_URL = BASE_URL + "UserInfo/GetQRCoder";
    public static final String GETUSERINFO_URL = BASE_URL + "UserInfo/GetUserInfo";
    public static final String COMPLETETASKINTEGRAL_URL = BASE_URL + "UserInfo/CompleteTaskIntegral";
    public static final String GETTASKLISTNEW_URL = BASE_URL + "UserInfo/GetTaskCenter";
    public static final String DAPPNEWLIST_URL = BASE_URL + "UserInfo/DappNewList";
    public static final String GETINTERGAL_URL = BASE_URL + "UserInfo/GetIntergal";
    public static final String GETINVITE_URL = BASE_URL + "UserInfo/GetInvite";
    public static final String GETINVITEDETAIL_URL = BASE_URL + "UserInfo/GetInviteDetail";
    public static final String GETMYALLFOLLOWLIST_URL = BASE_URL + "Collection/GetMyAllFollowList";
    public static final String GETMYCOUPONLIST_URL = BASE_URL + "Coupon/GetMyCouponList";
    public static final String GETSIGNINTEGRAL_URL = BASE_URL + "UserInfo/GetSignIntegral";
    public static final String GETNEWDETAIL_URL = BASE_URL + "UserInfo/GetNewDetail";
    public static final String GETNEWLIST_URL = BASE_URL + "UserInfo/GetNewList";
    public static final String DELETECOLLECTION_URL = BASE_URL + "Collection/DeleteCollection";
    public static final String ADDCOLLECTION_URL = BASE_URL + "Collection/AddCollection";
    public static final String GETMYCOLLECTION_URL = BASE_URL + "Collection/GetMyCollection";
    public static final String ADDORDER_URL = BASE_URL + "Order/Add_Order";
    public static final String DELETEALL_URL = BASE_URL + "Collection/DeleteAll";
    public static final String PUBLISHARTICLE_URL = BASE_URL + "/MicroClass/PublishArticle";
    public static final String DELETEARCITLE_URL = BASE_URL + "/MicroClass/DeleteArcitle";
    public static final String GETMASTERDICT_URL = BASE_URL + "Dict/GetMasterDict";
    public static final String GETCOURSESETUP_URL = BASE_URL + "/MicroClass/GetCourseSetUp";
    public static final String GETMIDSERCHLIST_URL = BASE_URL + "Dict/GetMidSerchList";
    public static final String GETMASTERQUESTIONLIST = BASE_URL + "Comment/GetMasterQuestion";
    public static final String GETMYQUESTION_URL = BASE_URL + "Comment/GetMyQuestion";
    public static final String GET_STUDENT_JOB_URL = BASE_URL + "/HomeworkHelp/GetStudentJobList";
    public static final String DELETECOTECIO_URL = BASE_URL + "Collection/DeleteCotecio";
    public static final String STUSUBMITJOB_URL = BASE_URL + "/HomeworkHelp/StuSubmitJob";
    public static final String GET_MASTER_JOBLIST = BASE_URL + "/HomeworkHelp/GetMasterJobList";
    public static final String GETVIEWSRECORDLIST_URL = BASE_URL + "UserInfo/GetMyViewRecord";
    public static final String SIGNENDPAGE_URL = BASE_URL + "Activity/SignEndPage";
    /**
     * A separate web host from the API host, used as a plain base with no "/api/" segment.
     * toServer would still replace its host, because the pattern matches any scheme and host.
     */
    public static final String BASE_WEB_COLL_DETA = "https://m.sample-portal.example";
    public static final String OtherSchooldetail = BASE_URL + "SchoolData/OtherSchooldetail";
    /**
     * Built on BASE_IP rather than BASE_URL, so the path has no "/api/" segment.
     */
    public static final String HTTPCSS = BASE_IP + "/html/firstNews.css";
    public static final String AdventStatistics = BASE_URL + "AdventInfo/AdventStatistics";
    /**
     * These key strings are static but not final, so any assignment changes the key for every
     * later reader in the process.
     */
    public static String signKey = "sign";
    public static String useridKey = "userid";
    public static String roleKey = "role";
    public static String stusumKey = "stusum";
    public static String readKey = "readKey";
    /**
     * Declares two fields in one statement. Both start empty and hold whatever value was last
     * assigned anywhere in the process.
     */
    public static String userid = "", sign = "";
    /**
     * Unassigned static int, so it reads 0 until something sets it.
     */
    public static int role;
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String ENDPOINT = "http://oss-cn-beijing.aliyuncs.com";
    /**
     * Mutable process-wide value that starts at 0.
     */
    public static int  fromType=0;


    /**
     * Not final, so the page size can be changed at run time and every later reader sees the new
     * value.
     */
    public static int PAGECOUNT = 10;
    /**
     * Evaluated once, when the class is first loaded, from
     * Environment.getExternalStorageDirectory(). The trailing File.separator lets a file name be
     * appended directly.
     */
    public static String BaseFilePath = Environment.getExternalStorageDirectory() + File.separator;
    public static final String GETMYMESSAGE_URL = BASE_URL + "UserInfo/GetMyMessage";
    /**
     * Fixed tags with no URL behind them, unlike the surrounding constants.
     */
    public static final String COLLECT_UPDATE = "collect_update";
    public static final String LOGIN_STATUE = "login_statue";
    public static final String CONSUMPTIONRECORD_URL =  BASE_URL + "Order/ConsumptionRecord";
    public static final String CONSUMPTIONDETAILNEW_URL = BASE_URL + "Order/ConsumptionDetailnew";
    public static final String MOVEDPOSITION_URL = BASE_URL + "/MicroClass/MovedPosition";
    public static final String ADDCLASS_URL=BASE_URL + "/MicroClass/AddClass";
    public static final String AddClickCour= BASE_URL + "MasterInfo/AddClickCour";
    public static final String GetMasterFirst=BASE_URL + "MasterInfo/Masterfirst";
    public static final String GetMasterDetail=BASE_URL + "MasterInfo/GetMasterDetail";
    public static final String GetCourselist=BASE_URL + "MasterInfo/GetCourselist";
    public static final String GetCourseDetail=BASE_URL + "MasterInfo/GetCourseDetail";
    /**
     * These school detail and comparison pages repeat the web host as a literal instead of using
     * BASE_WEB_COLL_DETA, so changing that constant does not move them.
     */
    public static final String GetMiddleDetail="https://m.sample-portal.example"+"/Middle-School-Detail";
    public static final String GetHeightDetail="https://m.sample-portal.example"+"/Height-School-Detail";
    public static final String GetUniversityDetail="https://m.sample-portal.example"+"/University-Detail";
    public static final String GetOverseasSchoolDetail="https://m.sample-portal.example"+"/OverseasSchool-Detail";
    public static final String GetContrastHeight="https://m.sample-portal.example"+"/Contrast-Height";
    public static final String GetContrastMiddle="https://m.sample-portal.example"+"/Contrast-Middle";
    public static final String GetContrastUniversity="https://m.sample-portal.example"+"/Contrast-University";
    public static final String GetContrastOverseasSchool="https://m.sample-portal.example"+"/Contrast-OverseasSchool";
    public static final String GetOtherCountrysSchoolDetail="https://m.sample-portal.example"+"/OtherCountrysSchool_Detail";
    public static final String AddComment=BASE_URL + "Comment/AddComment";
    public static final String GetHigDetail=BASE_URL + "SchoolData/GetHigDetail";
    public static final String GetMidDetail=BASE_URL + "SchoolData/GetMidDetail";
    public static final String GetOveDetail=BASE_URL + "SchoolData/GetOveDetail";
    public static final String GetUniDetail=BASE_URL + "SchoolData/GetUniDetail";
    public static final String Recommendation =BASE_URL + "FirstNews/Recommendation";
    public static final String GetNewModel =BASE_URL + "FirstNews/NewsDetail";
    public static final String CommentReport =BASE_URL + "Comment/CommentRepot";
    public static final String GetStudentDetail=BASE_URL + "Student/GetStudentDetail";
    public static final String GetSAnalysis=BASE_URL + "Student/GetSAnalysis";
    public static final String GetStudentSchool=BASE_URL + "SchoolData/GetStudentSchool";
    public static final String GetScoreLinelist=BASE_URL + "SchoolData/GetScoreLinelist";
    public static final String UpdateStudent=BASE_URL + "Student/UpdateStudent";
    public static final String AddStudent=BASE_URL + "Student/AddStudent";
    public static final String GETMYSCORELISTNEW_URL = BASE_URL + "Student/GetMyScoreListnew";
    /**
     * Holds the same address as GetCourseOrNewsList on the next line, so either name reaches the
     * same endpoint.
     */
    public static final String GETUSERCOMMNETLIST=BASE_URL + "Comment/GetCourseOrNewsList";
    public static final String GetCourseOrNewsList=BASE_URL + "Comment/GetCourseOrNewsList";
    /**
     * Tool pages on hosts of their own, each ending with a slash so a path can be appended
     * directly.
     */
    public static final String GETGKTOOL="https://tool.sample-portal.example/gkzy/";
    public static final String GETZKTOOL="https://tool.sample-portal.example/zkzy/";
    public static final String GETHPTOOL="https://hp.sample-portal.example/";
    public static final String EditionUpdate=BASE_URL + "UserInfo/EditionUpdate";
    public static final String GETMSGSTATUS_URL = BASE_URL + "UserInfo/GetMsgStatus";
    public static final String GETDELETE_URL = BASE_URL + "UserInfo/GetDelete";
    public static final String LOGINWEIXIN_URL = BASE_URL + "Login/LoginWeiXin";
    public static final String GETSHOWCOURSELIST_URL = BASE_URL + "MasterInfo/GetShowCourseList";
    public static final String ADDVOICE_URL = BASE_URL + "/MicroClass/AddVoice";
    public static final String SchoolAndMasterDynamic = BASE_URL + "FirstNews/SchoolAndMasterDynamic";
    public static final String ActivityMasterList=BASE_URL+"Activity/ActivityMasterList";
    public static final String GetMasterList=BASE_URL+"MasterInfo/GetMasterList";
    public static final String work_details=BASE_URL+"HomeworkHelp/GetHoneWorkDetail";
    public static final String GETAUTHORDETAIL=BASE_URL+"Author/GetAuthorDetail";
    public static final String GETAUTHORNEWSLIST=BASE_URL+"Author/GetAuthorNewsList";
    public static final String GETTOPICLIST=BASE_URL+"FirstNews/GetTopicList";
    /**
     * Final key strings, unlike the mutable keys near signKey.
     */
    public static final String isFirstKey="isFirstKey";
    public static final String selectSortKey = "schoolNatureSort";
    public static final String selectAddressKey = "schoolNatureAddress";
    /**
     * Starts empty and holds whatever was last assigned to it.
     */
    public static String versionname = "";
    public static final String actionSearchHot = "actionSearchHotkey";
    public static final String actionCollectionedit = "actioncollectionedit";
    public static final String actionAttentionedit = "actionattentionedit";
    public static final String actionGaoDeLocation = "actiongaodelocationkey";
    public static final String selectMasterSortKey="selectMasterSortKey";
    public static final String selectMasterStageKey="selectMasterStageKey";
    public static final String selectMasterAddressKey="selectMasterAddressKey";

    public static final String selectMasterKey="selectMasterKey";
    /**
     * A regular expression made of four bracketed character classes joined by '|', so each match
     * covers exactly one character. In Java a surrogate pair inside a class is read as a single
     * code point, so the first two classes match characters outside the basic plane. Inside the
     * last class the '[', ']' and '-' are escaped, so they are literal characters there rather
     * than class syntax.
     */
    public static final String limitEx = "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]|[`~!@#$%^&*+=|{}':;',\\[\\]\\-<>/?~\uFF01@#\uFFE5\u00A5%\u2026\u2026&*_\uFF5E\u2014+|{}\u3010\u3011\u300A\u300B\u2018\uFF1B\uFF1A\u201D\u201C\u2019\u3002\uFF0C\u3001\uFF1F]";

    /**
     * Mutable process-wide values that start empty.
     */
    public static String inviteId = "";
    public static String orderno = "";
    /**
     * Arrays in the String[] form that Android runtime permission requests take. The fields are
     * final, but the arrays are not, so their elements can still be replaced.
     */
    public static final String[] callPer = {
            Manifest.permission.CALL_PHONE};
    /**
     * Groups storage and audio access with the camera, so a single request built from this array
     * covers all four permissions.
     */
    public static final String[] cameraPer = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO};
    /**
     * Holds the same permissions as cameraPer minus CAMERA.
     */
    public static final String[] recordPer = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO};
    /**
     * Only fine location, with no coarse location entry.
     */
    public static final String[] locationPer = {
            Manifest.permission.ACCESS_FINE_LOCATION};
}
