/*
 * Holds the server base address, the full endpoint URLs and the numeric request IDs used to reach
 * the backend over HTTP. The base address is read once from the sister.api system property, with a
 * built-in default, and every field of the nested URL class is that base with a route path
 * appended. The nested ID class gives each endpoint an int under the same field name, so an
 * endpoint and its number can be found by one name. The RESPON_ fields hold result codes named for
 * success, a bad ID and a failed login. Nothing here sends requests; everything is static data
 * fixed at class initialization.
 */
package com.app.sister.service.http;

/**
 * All members are static, so there is no per-instance state, though the implicit public
 * constructor still allows an instance to be created.
 */
public class HttpParam {

    /**
     * These codes are plain mutable statics, not final constants. They are read at run time, any
     * code can reassign them, and they cannot serve as switch case labels. The three values 1, -1
     * and 4 are distinct, so a comparison against one never matches another.
     */
    public static int RESPON_SUCCESS = 1;
    public static int RESPON_BAD_ID = -1;
    public static int RESPON_LOGIN_FAIL = 4;
    /**
     * This is evaluated once, when HttpParam is first initialized: System.getProperty returns the
     * sister.api value if it is set, otherwise the default. Setting the property after that point
     * has no effect. The value is joined to paths with no separator, so it must end with a slash.
     * For example, a value of P/ makes USER_LOGIN equal P/Users/AppLogin, while P alone would give
     * PUsers/AppLogin.
     */
    public static String ADDRESS = System.getProperty("sister.api", "http://api.app.example/api/");

    /**
     * These strings are built when this nested class is first initialized, which is a separate
     * step after HttpParam's own, since reading ADDRESS forces HttpParam to load first. Because
     * ADDRESS is not final, assigning it before URL is first used changes every URL. Assigning it
     * afterwards changes none of them, because each string is already concatenated. Inside
     * HttpParam, the simple name URL refers to this class, not java.net.URL.
     */
    public static class URL {

        /**
         * REGISTER and USER_REGISTER point at different paths, Users/UserRegister and
         * Users/AppRegister, and have different IDs, 123 and 102. Picking the wrong one calls a
         * different server action.
         */
        public static String REGISTER = ADDRESS + "Users/UserRegister";
        /**
         * The mixed-case name is kept as it stands; ID.GetOptions has the identical name, with
         * value 201, which is how the pair is matched.
         */
        public static String GetOptions = ADDRESS
                + "Diagnosis/GetAllDiagnosis";
        // **************************** 鼠友 **************************
        public static String USER_LOGIN = ADDRESS + "Users/AppLogin";
        public static String USER_REGISTER = ADDRESS + "Users/AppRegister";
        public static String USER_REGISTER_GETVERIFYCODE = ADDRESS
                + "Users/GetVerifyCode";
        public static String USER_FINDPWD = ADDRESS + "Users/SetPwdByMobile";
        public static String USER_UPDATE_PWD = ADDRESS + "Users/SetPwdByOldPwd";
        public static String USER_UPDATE_PHOTO = ADDRESS
                + "Users/UploadUserHead";
        public static String USER_UPDATE_INFO = ADDRESS
                + "Users/UpdateUserInfo";
        /**
         * USER_GET_INFO and the later USER_GET_INFOBYID share a base name, but the latter's path
         * ends in _2. They are different paths, with IDs 108 and 453.
         */
        public static String USER_GET_INFO = ADDRESS + "Users/GetUserInfoByID";
        public static String USER_CHECK_APP_UPDATE = ADDRESS
                + "Users/CheckAppUpdate";
        public static String USER_GET_REGION_TREE = ADDRESS
                + "Users/GetRegionTree";

        // **************************** 闺蜜 **************************
        public static String GET_GUIMI = ADDRESS
                + "GirlFriend/GetGirlFriendHome";
        /**
         * Although it is listed under the GirlFriend heading, this field and the next two use the
         * Tribe path prefix. The grouping follows the headings, not the server path.
         */
        public static String GET_GUIMI_TOP_IMAGE = ADDRESS
                + "Tribe/GetBanners22";
        public static String GET_GUIMI_HOTTRIBE = ADDRESS + "Tribe/GetHotTop";
        public static String GET_GUIMI_HOTLIST = ADDRESS + "Tribe/GetHotList";
        public static String GET_BROTHER_LIST = ADDRESS
                + "GirlFriend/GetBrotherList";
        public static String GET_BROTHER_INFO = ADDRESS
                + "GirlFriend/GetBrotherDetailByID";
        public static String SAVE_RESULT = ADDRESS
                + "Diagnosis/SaveDiagnosisResult";
        public static String DO_ASSESS = ADDRESS + "GirlFriend/DoEvaluation";
        public static String SEND_MESSAGE = ADDRESS
                + "GirlFriend/SendMessage";
        public static String RECV_MESSAGE = ADDRESS
                + "GirlFriend/GetMessage";
        public static String GET_ALL_TOPIC = ADDRESS
                + "GirlFriend/GetAllUserTopic";
        public static String NEW_TOPIC = ADDRESS
                + "GirlFriend/CreateTopic";
        public static String GET_TOPIC_INFO = ADDRESS
                + "GirlFriend/GetTopicDetailByID";
        public static String DO_COMMENT = ADDRESS + "GirlFriend/DoComment";
        public static String DO_CARE = ADDRESS + "GirlFriend/DoCare";
        public static String MINUSE_SCORE = ADDRESS
                + "GirlFriend/DeductMsgPoints";

        // **************************** 知识 **************************
        public static String GET_ALL_KNOWLEDGE_HOME = ADDRESS
                + "GirlFriend/GetKnowledgeHome";
        public static String GET_KNOWLEDGE_LIST_BY_TYPE = ADDRESS
                + "GirlFriend/GetKnowledgeListByType";
        public static String GET_KNOWLEDGE_DETAIL_BY_ID = ADDRESS
                + "GirlFriend/GetKnowledgeDetailByID";

        // **************************** 个人中心 **************************
        public static String USER_CENTER_GET_USER_HOME = ADDRESS
                + "UserCenter/GetUserHome";
        public static String USER_CENTER_GET_DIAGNOSIS_RESULT = ADDRESS
                + "UserCenter/GetDiagnosisResultByUser";
        public static String USER_CENTER_DELETE_DIAGNOSIS_RESULT_BY_ID = ADDRESS
                + "UserCenter/DelUserDiagnosisByID";
        public static String USER_CENTER_GET_DIAGNOSIS_RESULT_BY_ID = ADDRESS
                + "UserCenter/GetUserDiagnosisByID";
        public static String USER_CENTER_GET_USER_TOTAL_SCORE = ADDRESS
                + "UserCenter/GetUserTotalScore";
        public static String USER_CENTER_SEND_FEEDBACK = ADDRESS
                + "UserCenter/SendFeedback";
        public static String USER_CENTER_GET_PERSON_TOPIC = ADDRESS
                + "UserCenter/GetPersonTopic";
        public static String USER_CENTER_DEL_PERSON_TOPIC = ADDRESS
                + "UserCenter/DelPersonTopic";
        public static String USER_CENTER_GET_PERSON_COMMENT = ADDRESS
                + "UserCenter/GetPersonComment";
        public static String USER_CENTER_DEL_PERSON_COMMENT = ADDRESS
                + "UserCenter/DelPersonComment";
        public static String USER_CENTER_GET_PERSON_CARE = ADDRESS
                + "UserCenter/GetPersonCare";
        public static String USER_CENTER_DEL_PERSON_CARE = ADDRESS
                + "UserCenter/DelPersonCare";
        public static String USER_CENTER_GET_PERSON_MESSAGE = ADDRESS
                + "UserCenter/GetPersonMessage";
        public static String USER_CENTER_CHECK_PERSON_MSG = ADDRESS
                + "UserCenter/CheckPersonMsg";
        public static String USER_CENTER_CHECK_VERSION = ADDRESS
                + "UserCenter/CheckVersion";
        public static String USER_CENTER_SET_SYSTEM_MSG_ISREAD = ADDRESS
                + "UserCenter/SetSystemMsgIsRead";
        public static String USER_CENTER_DEL_PERSON_MESSAGE = ADDRESS
                + "UserCenter/DelPersonMessage";
        public static String USER_CENTER_DEL_PERSON_MESSAGE_BY_ID = ADDRESS
                + "UserCenter/DelPersonMsgByID";
        /**
         * The path is under Users, not UserCenter, despite the name prefix. Its ID, 111, belongs
         * to the 101-111 block rather than the 401-418 user-center block.
         */
        public static String USER_CENTER_LOG = ADDRESS
                + "Users/RecordUserLog";

        /**
         * IS_REGISTER has ID 420, the first number after the 401-418 user-center block.
         */
        public static String IS_REGISTER = ADDRESS + "Users/IsRegister";

        /**
         * From JOINTRIBE down to the end of this class, the IDs run from 424 to 478 in the same
         * order as these fields, so the matching number can be found by position.
         */
        public static String JOINTRIBE = ADDRESS + "Tribe/JoinTribe";
        public static String TRIBES_MYTRIBES = ADDRESS + "Tribe/MyTribes";
        public static String TRIBES_VISITTRIBE = ADDRESS + "Tribe/VisitTribe";
        public static String TRIBES_EXITTRIBE = ADDRESS + "Tribe/ExitTribe";
        public static String TRIBES_MESSAGECOUNT = ADDRESS
                + "Tribe/MessageCount_2";
        public static String TRIBES_GETTRIBECATEGORY = ADDRESS
                + "Tribe/GetTribeCategory";
        public static String TRIBES_GETTRIBESBYCATEGORY = ADDRESS
                + "Tribe/GetTribesByCategory";
        public static String TRIBES_CREATETRIBES = ADDRESS
                + "Tribe/CreateTribe";
        public static String TRIBES_GETMYTRIBEINFO = ADDRESS
                + "Tribe/GetMyTribeInfo";
        public static String TRIBES_GETTRIBEBYID = ADDRESS
                + "Tribe/GetTribebyId";
        /**
         * Trailing digits in this and other paths, such as GetTopicByTribeId22 and
         * GetTopicComment_2, are part of the path text sent to the server. Dropping them requests
         * a different path.
         */
        public static String TRIBES_GETTOPICBYTRIBEID = ADDRESS
                + "Tribe/GetTopicByTribeId22";
        public static String TRIBES_GETTRIBECARD = ADDRESS
                + "Tribe/GetTribeCard";
        public static String TRIBES_UPDATETRIBE = ADDRESS
                + "Tribe/UpdateTribe";
        public static String BANNER_SETBANNERLOG = ADDRESS
                + "Tribe/SetBannerLog";
        public static String TRIBES_GETTOPICCOMMENT = ADDRESS
                + "Tribe/GetTopicComment_2";
        public static String TRIBES_SETCOMMENTREAD = ADDRESS
                + "Tribe/SetCommentRead";
        public static String TRIBES_SETAPPSTATUS = ADDRESS
                + "Tribe/SetAppStatus";

        public static String GIRLFRIEND_GETSPECIALTOPICLIST = ADDRESS
                + "GirlFriend/GetSpecialTopicList";
        /**
         * The path text is sent exactly as written, so any edit to GeTopics changes the requested
         * path.
         */
        public static String GIRLFRIEND_GETOPICS = ADDRESS
                + "GirlFriend/GeTopics";
        public static String KNOWLEDGE_GETKNOWLEDGELISTBYSPECIAL = ADDRESS
                + "GirlFriend/GetKnowledgeListBySpecial";
        public static String KNOWLEDGE_GETSELECTTAGS = ADDRESS
                + "GirlFriend/GetSelectTags";
        public static String KNOWLEDGE_GETKNOWLEDGEBYTAG = ADDRESS
                + "GirlFriend/GetKnowledgeByTag";
        public static String GIRLFRIEND_GETUSERCOMMENTBYPAGER = ADDRESS
                + "GirlFriend/GetUserCommentByPager";
        public static String GIRLFRIENDCANCELCARE = ADDRESS
                + "GirlFriend/CancelCare";
        public static String USER_JPUSHLOGIN = ADDRESS
                + "Users/JpushLogin";
        public static String TRIBE_DELETETOPIC =ADDRESS
                +"Tribe/DeleteTopic";
        public static String GIRLFRIEND_DELETEUSERCOMMENT =ADDRESS
                +"GirlFriend/DeleteUserComment";
        public static String USERREPORT_USERRPOROUTDTO=ADDRESS+"UserReport/UserRporOutDto";
        public static String TRIBE_RECORDSHARECOUNT =ADDRESS
                +"Tribe/RecordShareCount";
        public static String USER_GET_INFOBYID =ADDRESS
                +"Users/GetUserInfoByID_2";
        public static String  GIRLFRIEND_CHECKISCANMSG =ADDRESS
                +"GirlFriend/CheckIsCanMsg";
        public static String  USERCENTER_GETSYSMSGCOUNT =ADDRESS
                +"UserCenter/GetSysMsgCount";
        /**
         * TRIBE_TRIBECATEGORY and TRIBES_GETTRIBECATEGORY reach different paths,
         * GetTribeCategory205 and GetTribeCategory, with IDs 456 and 429.
         */
        public static String  TRIBE_TRIBECATEGORY =ADDRESS
                +"Tribe/GetTribeCategory205";
        public static String AUTO_DISEASESTRATEGYCATEGORY =ADDRESS
                +"DeseaseStrategy/GetDiseaseStrategyCategory";
        public static String AUTO_DISEASESTRATEGYINFO =ADDRESS
                +"DeseaseStrategy/GetDiseaseStrategyInfoByCategory";
        /**
         * USER_LOGIN, USER_NEWS_LOGIN, USER_APPAUTO_LOGIN and USERS_APPINTEGRATELOGIN are four
         * separate login paths, with IDs 101, 459, 460 and 477.
         */
        public static String USER_NEWS_LOGIN = ADDRESS
                + "Users/AppLogin205";
        public static String USER_APPAUTO_LOGIN = ADDRESS
                + "Users/AppAutoLogin";
        public static String USER_GET_SYSTEM_MESSAGE = ADDRESS
                + "UserCenter/GetSysMsg";
        public static String USER_AUTO_RESULT = ADDRESS
                + "DiagnosisResult/GetUserDiagnosisResult";
        public static String USER_AUTO_DELETE_RESULT = ADDRESS
                + "DiagnosisResult/DeleteUserDiagnosisResult";
        public static String USER_GET_USERINFO_LIST = ADDRESS
                + "Users/GetUserInfoListDto";
        public static String USER_DELETE_SYSTEM_MESSAGE = ADDRESS
                + "UserCenter/DelSysMsgById";
        /**
         * USER_FOUND and USER_FOUND_BANNER hold the same URL string, built from
         * OtherApp/GetOtherAppInfos. Their IDs, 466 and 467, are the only thing that tells the two
         * requests apart.
         */
        public static String USER_FOUND = ADDRESS
                + "OtherApp/GetOtherAppInfos";
        public static String USER_FOUND_BANNER = ADDRESS
                + "OtherApp/GetOtherAppInfos";
        public static String USER_ADDCOUNTER = ADDRESS
                + "Users/AddCounter";
        public static String USER_ISSHOW_FOUND =ADDRESS
                +"Users/GetOtherAppSwitch";
        public static String USER_GETATTRCONFIGLIST =ADDRESS
                +"Users/GetAttrConfigList";
        public static String TRIBE_GETMYTRIBE = ADDRESS
                + "Tribe/GetMyTribe22";
        public static String TRIBE_GETRECOMMENDTRIBE = ADDRESS
                + "Tribe/GetRecommendTribe";
        public static String TRIBE_MYTRIBE_INDEX = ADDRESS
                + "Tribe/GetTribeIndex";
        public static String TRIBE_GETUSERTOPICLABEL = ADDRESS
                + "Tribe/GetUserTopicLabel";
        public static String TRIBE_GETTOPICBYLABLE = ADDRESS
                + "Tribe/GetTopicByLable";
        public static String TRIBE_GETHOTTOPIC = ADDRESS
                + "Tribe/GetHotTopic";
        public static String USERS_APPINTEGRATELOGIN = ADDRESS
                + "Users/AppIntegrateLogin";
        public static String USERS_GETALLSHARECHANNL = ADDRESS
                + "Users/GetAllShareChannl";

    }

    /**
     * Unlike URL and the RESPON_ codes, these are static final int compile-time constants. The
     * compiler copies each value into the classes that use it, so a changed number takes effect
     * there only after those classes are recompiled, and the values can serve as switch case
     * labels. Every value here is distinct; a duplicate would give two requests the same number
     * and would fail to compile in a switch over both.
     */
    public static class ID {
        // *********************** 鼠友 ******************
        public static final int USER_CENTER_LOG = 111;
        public static final int USER_LOGIN = 101;
        public static final int USER_REGISTER = 102;
        public static final int USER_REGISTER_GETVERIFYCODE = 103;
        public static final int USER_FINDPWD = 104;
        public static final int USER_UPDATE_PWD = 105;
        public static final int USER_UPDATE_PHOTO = 106;
        public static final int USER_UPDATE_INFO = 107;
        public static final int USER_GET_INFO = 108;
        public static final int USER_CHECK_APP_UPDATE = 109;
        public static final int USER_GET_REGION_TREE = 110;
        /**
         * REGISTER, GetOptions and SAVE_RESULT sit outside the 101-111 run, at 123, 201 and 203.
         * Numbers such as 112-122 and 202 are unused.
         */
        public static final int REGISTER = 123;
        public static final int GetOptions = 201;
        public static final int SAVE_RESULT = 203;

        // ********************** 闺蜜*********************
        public static final int GET_GUIMI = 301;
        public static final int GET_BROTHER_LIST = 302;
        public static final int GET_BROTHER_INFO = 303;
        public static final int DO_ASSESS = 304;
        public static final int SEND_MESSAGE = 305;
        public static final int RECV_MESSAGE = 306;
        public static final int GET_ALL_TOPIC = 307;
        public static final int NEW_TOPIC = 308;
        public static final int GET_TOPIC_INFO = 309;
        public static final int DO_COMMENT = 310;
        public static final int DO_CARE = 311;
        public static final int GET_ALL_KNOWLEDGE_HOME = 312;
        public static final int GET_KNOWLEDGE_LIST_BY_TYPE = 313;
        public static final int GET_KNOWLEDGE_DETAIL_BY_ID = 314;
        public static final int MINUSE_SCORE = 315;
        /**
         * Numbering from 420 through 478 is consecutive with no gaps. A new ID appended at the end
         * would take 479, and 419 is unused between this run and the user-center block.
         */
        public static final int IS_REGISTER = 420;
        public static final int GET_GUIMI_TOP_IMAGE = 421;
        public static final int GET_GUIMI_HOTTRIBE = 422;
        public static final int GET_GUIMI_HOTLIST = 423;
        public static final int JOINTRIBE = 424;
        public static final int TRIBES_MYTRIBES = 425;
        public static final int TRIBES_VISITTRIBE = 426;
        public static final int TRIBES_EXITTRIBE = 427;
        public static final int TRIBES_MESSAGECOUNT = 428;
        public static final int TRIBES_GETTRIBECATEGORY = 429;
        public static final int TRIBES_GETTRIBESBYCATEGORY = 430;
        public static final int TRIBES_CREATETRIBES = 431;
        public static final int TRIBES_GETMYTRIBEINFO = 432;
        public static final int TRIBES_GETTRIBEBYID = 433;
        public static final int TRIBES_GETTOPICBYTRIBEID = 434;
        public static final int TRIBES_GETTRIBECARD = 435;
        public static final int TRIBES_UPDATETRIBE = 436;
        public static final int BANNER_SETBANNERLOG = 437;
        public static final int TRIBES_GETTOPICCOMMENT = 438;
        public static final int TRIBES_SETCOMMENTREAD = 439;
        public static final int TRIBES_SETAPPSTATUS = 440;
        public static final int GIRLFRIEND_GETSPECIALTOPICLIST = 441;
        public static final int GIRLFRIEND_GETOPICS = 442;
        public static final int KNOWLEDGE_GETKNOWLEDGELISTBYSPECIAL = 443;
        public static final int KNOWLEDGE_GETSELECTTAGS = 444;
        public static final int KNOWLEDGE_GETKNOWLEDGEBYTAG = 445;
        public static final int GIRLFRIEND_GETUSERCOMMENTBYPAGER = 446;
        public static final int GIRLFRIENDCANCELCARE = 447;
        public static final int USER_JPUSHLOGIN = 448;
        public static final int TRIBE_DELETETOPIC = 449;
        public static final int GIRLFRIEND_DELETEUSERCOMMENT = 450;
        public static final int USERREPORT_USERRPOROUTDTO = 451;
        public static final int TRIBE_RECORDSHARECOUNT = 452;
        public static final int USER_GET_INFOBYID = 453;
        public static final int GIRLFRIEND_CHECKISCANMSG = 454;
        public static final int USERCENTER_GETSYSMSGCOUNT = 455;
        public static final int TRIBE_TRIBECATEGORY = 456;
        public static final int AUTO_DISEASESTRATEGYCATEGORY = 457;
        public static final int AUTO_DISEASESTRATEGYINFO = 458;
        public static final int USER_NEWS_LOGIN = 459;
        public static final int USER_APPAUTO_LOGIN = 460;
        public static final int USER_GET_SYSTEM_MESSAGE = 461;
        public static final int USER_AUTO_RESULT = 462;
        public static final int USER_AUTO_DELETE_RESULT = 463;
        public static final int USER_GET_USERINFO_LIST = 464;
        public static final int USER_DELETE_SYSTEM_MESSAGE = 465;
        public static final int USER_FOUND = 466;
        public static final int USER_FOUND_BANNER = 467;
        public static final int USER_ADDCOUNTER = 468;
        public static final int USER_ISSHOW_FOUND = 469;
        public static final int USER_GETATTRCONFIGLIST=470;
        public static final int TRIBE_GETMYTRIBE = 471;
        public static final int TRIBE_GETRECOMMENDTRIBE=472;
        public static final int TRIBE_MYTRIBE_INDEX=473;
        public static final int TRIBE_GETUSERTOPICLABEL=474;
        public static final int TRIBE_GETTOPICBYLABLE=475;
        public static final int TRIBE_GETHOTTOPIC=476;
        public static final int USERS_APPINTEGRATELOGIN=477;
        public static final int USERS_GETALLSHARECHANNL=478;
        // **************** 个人中心 ***************
        public static final int USER_CENTER_GET_USER_HOME = 401;
        public static final int USER_CENTER_GET_DIAGNOSIS_RESULT = 402;
        public static final int USER_CENTER_DELETE_DIAGNOSIS_RESULT_BY_ID = 403;
        public static final int USER_CENTER_GET_DIAGNOSIS_RESULT_BY_ID = 404;
        public static final int USER_CENTER_GET_USER_TOTAL_SCORE = 405;
        public static final int USER_CENTER_SEND_FEEDBACK = 406;
        public static final int USER_CENTER_GET_PERSON_TOPIC = 407;
        public static final int USER_CENTER_DEL_PERSON_TOPIC = 408;
        public static final int USER_CENTER_GET_PERSON_COMMENT = 409;
        public static final int USER_CENTER_DEL_PERSON_COMMENT = 410;
        public static final int USER_CENTER_GET_PERSON_CARE = 411;
        public static final int USER_CENTER_DEL_PERSON_CARE = 412;
        public static final int USER_CENTER_GET_PERSON_MESSAGE = 413;
        public static final int USER_CENTER_CHECK_PERSON_MSG = 414;
        public static final int USER_CENTER_CHECK_VERSION = 415;
        public static final int USER_CENTER_SET_SYSTEM_MSG_ISREAD = 416;
        public static final int USER_CENTER_DEL_PERSON_MESSAGE = 417;
        public static final int USER_CENTER_DEL_PERSON_MESSAGE_BY_ID = 418;

    }
}
