package com.app.sister.common;

import com.app.sister.SisterApplication;
import com.app.sister.service.http.HttpHelper;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Static wrappers around HttpHelper.send, grouped by feature. Each method builds form name-value
 * pairs and passes them on with a URL constant from HttpParam.URL, the caller's listener, an
 * integer and a boolean. Nothing is returned and no state is kept, so the listener is the only
 * caller-side object passed on. Every method in this file passes a different integer, including
 * the two findUserInfoByID and the two findHotList overloads.
 */
public class NetWorkCommon {
	/*
	 * 用户中心
	 */
	public static class UsersCommon {

		/**
		 * 用户登录
		 * 
		 * @param login_mobile
		 * @param loginPassword
		 * @param http
		 */
		public static void userLogin(String login_mobile, String loginPassword,
				HttpResponseListener http) {
			// Key names are sent exactly as spelled here, case included. userRegister and
			// setPwdByMobile reuse "Mobile" and "Password".
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Mobile", login_mobile));
			params.add(new BasicNameValuePair("Password", loginPassword));

			HttpHelper.send(HttpParam.URL.USER_LOGIN, params, http, 101,
					true);
		}

		/**
		 * 编辑用户信息
		 * 
		 * @param nickName
		 * @param age
		 * @param fullCityName
		 * @param cityID
		 * @param constellationName
		 * @param constellationID
		 * @param specialty
		 * @param http
		 */
		public static void updateUserInfo(String nickName,
				String age, String fullCityName, String cityID,
				String constellationName, String constellationID,String specialty,
				HttpResponseListener http) {

			// Each field is added only when StringUtils.isEmpty is false for it. A null or empty
			// argument leaves that key out of the request rather than sending a blank value, so
			// this method cannot send a field as empty.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			if (!StringUtils.isEmpty(nickName)) {
				params.add(new BasicNameValuePair("NickName", nickName));
			}
			if (!StringUtils.isEmpty(age)) {
				params.add(new BasicNameValuePair("Age", age));
			}
			if (!StringUtils.isEmpty(fullCityName)) {
				params.add(new BasicNameValuePair("FullCityName", fullCityName));
			}
			if (!StringUtils.isEmpty(cityID)) {
				params.add(new BasicNameValuePair("CityId", cityID));
			}
			if (!StringUtils.isEmpty(constellationName)) {
				params.add(new BasicNameValuePair("ConstellationName",
						constellationName));
			}
			if (!StringUtils.isEmpty(constellationID)) {
				params.add(new BasicNameValuePair("ConstellationID",
						constellationID));
			}
			if (!StringUtils.isEmpty(specialty)) {
				params.add(new BasicNameValuePair("Specialty", specialty));
			}
			// If every argument is empty, send is still called, with an empty list.
			HttpHelper.send(HttpParam.URL.USER_UPDATE_INFO, params, http,
					107, true);

		}

		/**
		 * 上传用户头像
		 * 
		 * @param photoContent
		 * @param photoExt
		 * @param http
		 */
		public static void uploadUserHead(String photoContent, String photoExt,
				HttpResponseListener http) {

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Both values are sent as given, with no null or empty check here.
			params.add(new BasicNameValuePair("PhotoContent", photoContent));
			params.add(new BasicNameValuePair("PhotoExt", photoExt));

			HttpHelper.send(HttpParam.URL.USER_UPDATE_PHOTO, params, http,
					106, true);
		}

		/**
		 * 获取地域树
		 * 
		 * @param nodeId
		 * @param http
		 */
		public static void findRegionTree(String nodeId,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			// Without a nodeId the request carries no NodeId key at all, and the list stays empty.
			if (!StringUtils.isEmpty(nodeId)) {
				params.add(new BasicNameValuePair("NodeId", nodeId));
			}

			HttpHelper.send(HttpParam.URL.USER_GET_REGION_TREE, params, http,
					110, true);
		}

		/**
		 * 检测版本更新
		 * 
		 * @param http
		 */
		public static void checkAppUpdate(int curr_versionCode,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			// apptype is fixed to "1" here, in isShowFound and in checkVersion. findSystemMessage
			// spells it "appType" and the found methods spell it "AppType". Keys are not
			// normalized, so copy the spelling from the method that targets the same URL.
			params.add(new BasicNameValuePair("apptype", "1"));
			// The int version code is sent as decimal text, e.g. 23 becomes "23".
			params.add(new BasicNameValuePair("VersionNo", String
					.valueOf(curr_versionCode)));

			HttpHelper.send(HttpParam.URL.USER_CHECK_APP_UPDATE, params, http,
					109, true);
		}

		/**
		 * The int type goes out as decimal text under the key "Msg", e.g. type 5 gives Msg=5.
		 */
		public static void addRecordUserLog(int type, HttpResponseListener http) {

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Msg", String.valueOf(type)));
			HttpHelper.send(HttpParam.URL.USER_CENTER_LOG, params, http,
					111, false);
		}

		/**
		 * 提交用户注册信息
		 * 
		 * @param regist_mobile
		 * @param verifyCode
		 * @param password
		 * @param pwd_confirm
		 * @param http
		 */
		public static void userRegister(String regist_mobile,
				String verifyCode, String password, String pwd_confirm,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Both password fields are sent as given. Nothing here checks that they match or are
			// non-empty.
			params.add(new BasicNameValuePair("Mobile", regist_mobile));
			params.add(new BasicNameValuePair("VerifyCode", verifyCode));
			params.add(new BasicNameValuePair("Password", password));
			params.add(new BasicNameValuePair("RePassword", pwd_confirm));

			HttpHelper.send(HttpParam.URL.USER_REGISTER, params, http,
					102, true);

		}

		/**
		 * 修改密码（通过旧密码）
		 * 
		 * @param str_old_pwd
		 * @param str_new_pwd
		 * @param str_pwd_confirm
		 * @param http
		 */
		public static void SetPwdByOldPwd(String str_old_pwd,
				String str_new_pwd, String str_pwd_confirm,
				HttpResponseListener http) {
			// Old, new and repeated passwords are sent unchecked. Any comparison between them
			// happens outside this method.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("OldPassword", str_old_pwd));
			params.add(new BasicNameValuePair("NewPassword", str_new_pwd));
			params.add(new BasicNameValuePair("RePassword", str_pwd_confirm));

			HttpHelper.send(HttpParam.URL.USER_UPDATE_PWD, params, http,
					105, true);
		}

		/**
		 * 修改密码（通过手机号码）
		 * 
		 * @param str_mobile_number
		 * @param str_verify_code
		 * @param str_pwd
		 * @param str_pwd_confirm
		 * @param http
		 */
		public static void setPwdByMobile(String str_mobile_number,
				String str_verify_code, String str_pwd,
				String str_pwd_confirm, HttpResponseListener http) {
			// Same four keys as userRegister, sent to a different URL.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Mobile", str_mobile_number));
			params.add(new BasicNameValuePair("VerifyCode", str_verify_code));
			params.add(new BasicNameValuePair("Password", str_pwd));
			params.add(new BasicNameValuePair("RePassword", str_pwd_confirm));

			HttpHelper.send(HttpParam.URL.USER_FINDPWD, params, http, 104,
					true);
		}

		/**
		 * 手机号是否已注册
		 * 
		 * @param mobile_number
		 * @param http
		 */
		public static void mobileIsRegister(String mobile_number,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Mobile", mobile_number));

			HttpHelper.send(HttpParam.URL.IS_REGISTER, params, http,
					420, true);
		}

		/**
		 * 获取手机验证码
		 * 
		 * @param str_mobile_number
		 * @param http
		 */
		public static void findVerifyCode(String str_mobile_number,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Mobile", str_mobile_number));

			HttpHelper.send(HttpParam.URL.USER_REGISTER_GETVERIFYCODE, params, http,
					103, false);
		}

		/**
		 * 查询当前用户信息
		 */
		public static void findUserInfoByID(HttpResponseListener http) {
			// This overload sends an empty list, while findUserHomeInfo passes null. The overload
			// that takes a searchUserId targets a different URL.
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			HttpHelper.send(HttpParam.URL.USER_GET_INFO, params, http,
					108, true);
		}

		/**
		 * 查询某个人的详细信息
		 * 
		 * @param searchUserId
		 * @param http
		 */
		public static void findUserInfoByID(String searchUserId,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("searchUserId", searchUserId));
			HttpHelper.send(HttpParam.URL.USER_GET_INFOBYID, params, http,
					453, false);
		}

		public static void appIntegrateLogin(String nickName, String imgUrl,
				int registerType, String userSex, String integrateId,
				String accesstoken, HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// All six keys are always present, even when a value is null or empty. updateUserInfo,
			// by contrast, skips empty fields.
			params.add(new BasicNameValuePair("NickName", nickName));
			params.add(new BasicNameValuePair("ImgUrl", imgUrl));
			params.add(new BasicNameValuePair("RegisterType", String
					.valueOf(registerType)));
			params.add(new BasicNameValuePair("UserSex", userSex));
			params.add(new BasicNameValuePair("IntegrateId", integrateId));
			params.add(new BasicNameValuePair("Accesstoken", accesstoken));
			HttpHelper.send(HttpParam.URL.USERS_APPINTEGRATELOGIN, params, http,
					477, false);
		}

		public static void getAttrConfigList(String versionNo,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("VersionNo", versionNo));
			HttpHelper.send(HttpParam.URL.USER_GETATTRCONFIGLIST, params, http,
					470, false);
		}

		public static void setJPushIsOnLine(int isLogin, String jpushID,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// isLogin is sent as decimal text. This method does not restrict it to particular
			// values.
			params.add(new BasicNameValuePair("IsLogin", String
					.valueOf(isLogin)));
			params.add(new BasicNameValuePair("JpushID", jpushID));
			HttpHelper.send(HttpParam.URL.USER_JPUSHLOGIN, params, http,
					448, false);
		}

		public static void isShowFound(HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("apptype", "1"));
			// The version comes from the application singleton's engine_version_code at call time,
			// whereas checkAppUpdate takes it from the caller. getInstance() must return a
			// non-null object here, or this line throws.
			params.add(new BasicNameValuePair("VersionNo", String
					.valueOf(SisterApplication.getInstance().engine_version_code)));
			HttpHelper.send(HttpParam.URL.USER_ISSHOW_FOUND, params, http,
					469, false);
		}

		public static void addCounter(String id, String relationID, int count,
				int type, int category, HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// ID and RelationID are optional and are left out when empty. Count is left out only
			// when it is exactly 0, so negative counts are still sent. Type and Category are
			// always sent, even when 0.
			if (!StringUtils.isEmpty(id)) {
				params.add(new BasicNameValuePair("ID", id));
			}
			if (!StringUtils.isEmpty(relationID)) {
				params.add(new BasicNameValuePair("RelationID", relationID));
			}
			if (count != 0) {
				params.add(new BasicNameValuePair("Count", String
						.valueOf(count)));
			}
			params.add(new BasicNameValuePair("Type", String.valueOf(type)));
			params.add(new BasicNameValuePair("Category", String
					.valueOf(category)));

			HttpHelper.send(HttpParam.URL.USER_ADDCOUNTER, params, http,
					468, false);
		}

		public static void getAllShareChannl(String id,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// ID is added unconditionally, unlike the optional ID in addCounter.
			params.add(new BasicNameValuePair("ID", id));
			HttpHelper.send(HttpParam.URL.USERS_GETALLSHARECHANNL, params, http,
					478, false);
		}

		/*
		 * 用户中心
		 */
		public static void findUserHomeInfo(boolean isFirst,
				HttpResponseListener http) {
			// Passes null instead of a list, so adding parameters here means creating a list
			// first. isFirst is forwarded as send's final flag, which most methods here fix to a
			// constant.
			HttpHelper.send(HttpParam.URL.USER_CENTER_GET_USER_HOME, null, http,
					401, isFirst);
		}

	}

	/*
	 * 我的小窝
	 */
	public static class UserCenterCommon {

		public static void UserLogin(String mobile, String verifyCode,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// This login pairs the mobile number with a verify code, not a password as in
			// userLogin, and targets a different URL.
			params.add(new BasicNameValuePair("Mobile", mobile));
			params.add(new BasicNameValuePair("VerifyCode", verifyCode));
			HttpHelper.send(HttpParam.URL.USER_NEWS_LOGIN, params, http,
					459, true);
		}

		/**
		 * 根据UserID登陆
		 * 
		 * @param http
		 */
		public static void UserLoginByUserID(HttpResponseListener http) {
			// No parameters are sent. The only inputs are the URL and the listener.
			HttpHelper.send(HttpParam.URL.USER_APPAUTO_LOGIN, null, http,
					460, false);
		}

		/**
		 * 查询用户系统消息
		 * 
		 * @param pageIndex
		 * @param http
		 */
		public static void findSystemMessage(int pageIndex,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// pageIndex is sent as given, with no lower-bound check.
			params.add(new BasicNameValuePair("pageIndex", String
					.valueOf(pageIndex)));
			// The key is "appType" here, camel-cased, unlike "apptype" in UsersCommon.
			params.add(new BasicNameValuePair("appType", "1"));
			HttpHelper.send(HttpParam.URL.USER_GET_SYSTEM_MESSAGE, params, http,
					461, false);
		}

		/**
		 * 根据用户ID 查询用户信息
		 * 
		 * @param userListStr
		 * @param http
		 */
		public static void findUserList(String userListStr,
				HttpResponseListener http) {

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// UserListStr is passed through unchanged. Because the method takes one string, any
			// joining of several ids has to be done before the call.
			params.add(new BasicNameValuePair("UserListStr", userListStr));

			HttpHelper.send(HttpParam.URL.USER_GET_USERINFO_LIST, params, http,
					464, false);

		}

		public static void deleteSystemMessage(String id,
				HttpResponseListener http) {

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("id", id));

			HttpHelper.send(HttpParam.URL.USER_DELETE_SYSTEM_MESSAGE, params, http,
					465, false);

		}

		public static void findUserHomeInfoNews(HttpResponseListener http) {
			// Passes null for the parameter list, like the other no-argument getters that do so.
			// Others here pass an empty list instead.
			HttpHelper.send(HttpParam.URL.USERCENTER_GETSYSMSGCOUNT, null, http,
					455, false);

		}

		/**
		 * 查询用户自测消息
		 * 
		 * @param http
		 */
		public static void findUserAutoResult(
				HttpResponseListener http) {
			HttpHelper.send(HttpParam.URL.USER_AUTO_RESULT, null, http,
					462, false);
		}

		/**
		 * 删除用户自测消息
		 * 
		 * @param id
		 * @param http
		 */
		public static void deleteUserAutoResult(String id,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("ID", id));

			HttpHelper.send(HttpParam.URL.USER_AUTO_DELETE_RESULT, params, http,
					463, false);
		}

		public static void findDiagnosisResultByUser(HttpResponseListener http) {
			HttpHelper.send(HttpParam.URL.USER_CENTER_GET_DIAGNOSIS_RESULT, null, http,
					402, true);
		}

		public static void findUserDiagnosisByID(String diagnosisID,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("DiagnosisID", diagnosisID));
			HttpHelper.send(HttpParam.URL.USER_CENTER_GET_DIAGNOSIS_RESULT_BY_ID, params,
					http, 404, true);
		}

		public static void delUserDiagnosisByID(String diagnosisID,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("DiagnosisID", diagnosisID));
			HttpHelper.send(HttpParam.URL.USER_CENTER_DELETE_DIAGNOSIS_RESULT_BY_ID,
					params, http,
					403, true);
		}

		public static void setSystemMsgIsRead(HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			HttpHelper.send(HttpParam.URL.USER_CENTER_SET_SYSTEM_MSG_ISREAD, params,
					http, 416, true);
		}

		public static void findPersonMessage(HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			HttpHelper.send(HttpParam.URL.USER_CENTER_GET_PERSON_MESSAGE, params, http,
					413, true);
		}

		public static void findUserTotalScore(HttpResponseListener http) {
			HttpHelper.send(HttpParam.URL.USER_CENTER_GET_USER_TOTAL_SCORE, null, http,
					405, true);
		}

		public static void sendFeedback(String content,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Content", content));
			HttpHelper.send(HttpParam.URL.USER_CENTER_SEND_FEEDBACK, params, http,
					406, true);
		}

		public static void checkPersonMsg(HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			HttpHelper.send(HttpParam.URL.USER_CENTER_CHECK_PERSON_MSG, params, http,
					414, false);
		}

		public static void findPersonTopic(HttpResponseListener http) {
			HttpHelper.send(HttpParam.URL.USER_CENTER_GET_PERSON_TOPIC, null, http,
					407, false);
		}

		public static void deletePersonTopic(String topicId,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("topicId", topicId));
			HttpHelper.send(HttpParam.URL.USER_CENTER_DEL_PERSON_TOPIC, params, http,
					408, false);
		}

		public static void findPersonComment(HttpResponseListener http) {
			HttpHelper.send(HttpParam.URL.USER_CENTER_GET_PERSON_COMMENT, null, http,
					409, false);
		}

		public static void deletePersonComment(String commentID,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("CommentID", commentID));
			HttpHelper.send(HttpParam.URL.USER_CENTER_DEL_PERSON_COMMENT, params, http,
					410, true);
		}

		public static void findPersonCare(HttpResponseListener http) {
			HttpHelper.send(HttpParam.URL.USER_CENTER_GET_PERSON_CARE, null, http,
					411, false);
		}

		public static void deletePersonCare(String collectionID,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("CollectionID", collectionID));
			HttpHelper.send(HttpParam.URL.USER_CENTER_DEL_PERSON_CARE, params, http,
					412, true);
		}

		public static void checkVersion(HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("apptype", "1"));
			HttpHelper.send(HttpParam.URL.USER_CENTER_CHECK_VERSION, params, http,
					415, true);
		}

		public static void findFoundBanner(HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The banner request is fixed to page 1 with IsBanner "1". findFound below uses the
			// same keys with IsBanner "0" and a caller-supplied page.
			params.add(new BasicNameValuePair("AppType", "1"));
			params.add(new BasicNameValuePair("IsBanner", "1"));
			params.add(new BasicNameValuePair("PageIndex", "1"));
			HttpHelper.send(HttpParam.URL.USER_FOUND_BANNER, params, http,
					467, false);
		}

		public static void findFound(int pageIndex, HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("AppType", "1"));
			// Same keys as findFoundBanner. Only IsBanner and the page differ.
			params.add(new BasicNameValuePair("IsBanner", "0"));
			params.add(new BasicNameValuePair("PageIndex", String
					.valueOf(pageIndex)));
			HttpHelper.send(HttpParam.URL.USER_FOUND, params, http, 466,
					false);
		}
	}

	/*
	 * 部落
	 */
	public static class TribeCommon {
		/**
		 * 我的部落列表
		 * 
		 * @param http
		 */
		public static void getMyTribe(HttpResponseListener http) {
			HttpHelper.send(HttpParam.URL.TRIBE_GETMYTRIBE, null, http,
					471, false);
		}

		/**
		 * 推荐部落
		 * 
		 * @param http
		 */
		public static void GetRecommendTribe(HttpResponseListener http) {
			HttpHelper.send(HttpParam.URL.TRIBE_GETRECOMMENDTRIBE, null, http,
					472, false);
		}

		public static void getUserTopicLabel(HttpResponseListener http) {
			HttpHelper.send(HttpParam.URL.TRIBE_GETUSERTOPICLABEL, null, http,
					474, false);
		}

		public static void getMyTribeIndex(HttpResponseListener http) {
			HttpHelper.send(HttpParam.URL.TRIBE_MYTRIBE_INDEX, null, http,
					473, false);
		}

		/**
		 * 获取部落分类
		 * 
		 * @param http
		 */
		public static void findTribeType(HttpResponseListener http) {
			HttpHelper.send(HttpParam.URL.TRIBE_TRIBECATEGORY, null, http,
					456, false);
		}

		/**
		 * 记录分享次数
		 * 
		 * @param relationID
		 * @param http
		 */
		public static void setRecordShareCount(String relationID,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("RelationID", relationID));
			HttpHelper.send(HttpParam.URL.TRIBE_RECORDSHARECOUNT, params, http,
					452, false);
		}

		/**
		 * 根据标签获取部落话题
		 * 
		 * @param http
		 */
		public static void getTopicByLable(String id, int pageIndex,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("id", id));
			params.add(new BasicNameValuePair("pageIndex", String
					.valueOf(pageIndex)));
			HttpHelper.send(HttpParam.URL.TRIBE_GETTOPICBYLABLE, params, http,
					475, false);
		}

		/**
		 * 部落话题
		 * 
		 * @param pageIndex
		 * @param http
		 */
		public static void findHotList(int pageIndex,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("pageIndex", String
					.valueOf(pageIndex)));
			// Fixed page size of 20, the same value pagerTribeTopic sends.
			params.add(new BasicNameValuePair("pageSize", "20"));
			HttpHelper.send(HttpParam.URL.TRIBE_GETHOTTOPIC, params, http,
					476, false);
		}

		/*
		 * 查询当前部落的详细信息
		 */
		public static void findTribeInfoByTribeID(String tribeID,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("TribeId", tribeID));
			HttpHelper.send(HttpParam.URL.TRIBES_GETTRIBEBYID, params, http,
					433, false);
		}

		/*
		 * 根据部落ID查询部落的全部话题
		 */
		public static void pagerTribeTopic(String tribeID, int pageIndex,
				String firstDate, HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("TribeId", tribeID));
			params.add(new BasicNameValuePair("pageIndex", String
					.valueOf(pageIndex)));
			params.add(new BasicNameValuePair("pageSize", "20"));
			// Only pageIndex exactly 1 counts as the first page. There CreateDate is sent as an
			// empty string and firstDate is ignored. Any other value, 0 included, sends firstDate
			// as given. The key is present in both branches.
			if (pageIndex == 1) {
				params.add(new BasicNameValuePair("CreateDate", ""));
			} else {
				params.add(new BasicNameValuePair("CreateDate", firstDate));
			}
			HttpHelper.send(HttpParam.URL.TRIBES_GETTOPICBYTRIBEID, params, http,
					434, false);
		}

		/**
		 * 编辑部落
		 * 
		 * @param http
		 */
		public static void updateTribe(String tribeID, String tribeName,
				String tribeTypeID, String tribeInfo, String ossTrueFileURL,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// "TribeID" with a capital D is used here and in joinTribe, while other tribe calls
			// use "TribeId". The remaining four lowercase keys match createTribe exactly.
			params.add(new BasicNameValuePair("TribeID", tribeID));
			params.add(new BasicNameValuePair("name", tribeName));
			params.add(new BasicNameValuePair("categoryid", tribeTypeID));
			params.add(new BasicNameValuePair("intro", tribeInfo));
			params.add(new BasicNameValuePair("logo", ossTrueFileURL));
			HttpHelper.send(HttpParam.URL.TRIBES_UPDATETRIBE, params, http,
					436, true);
		}

		/*
		 * 查询当前部落的详细信息
		 */
		public static void findTribeInfo(String tribeID,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("TribeId", tribeID));
			HttpHelper.send(HttpParam.URL.TRIBES_GETTRIBECARD, params, http,
					435, false);
		}

		public static void findGetMyTribeInfo(HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			HttpHelper.send(HttpParam.URL.TRIBES_GETMYTRIBEINFO, params, http,
					432, true);
		}

		/**
		 * 创建部落提交
		 * 
		 * @param tribeName
		 * @param tribeTypeID
		 * @param tribeInfo
		 * @param ossTrueFileURL
		 * @param http
		 */
		public static void createTribe(String tribeName, String tribeTypeID,
				String tribeInfo, String ossTrueFileURL,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Same keys as updateTribe, without TribeID.
			params.add(new BasicNameValuePair("name", tribeName));
			params.add(new BasicNameValuePair("categoryid", tribeTypeID));
			params.add(new BasicNameValuePair("intro", tribeInfo));
			params.add(new BasicNameValuePair("logo", ossTrueFileURL));
			HttpHelper.send(HttpParam.URL.TRIBES_CREATETRIBES, params, http,
					431, true);
		}

		/**
		 * 获取部落分类
		 * 
		 * @param http
		 */
		public static void findTribeCategory(HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			HttpHelper.send(HttpParam.URL.TRIBES_GETTRIBECATEGORY, params, http,
					429, false);
		}

		/**
		 * 获取部落消息数量
		 * 
		 * @param http
		 */
		public static void findNotReaderMessageCount(HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			HttpHelper.send(HttpParam.URL.TRIBES_MESSAGECOUNT, params, http,
					428, false);
		}

		/**
		 * 退出部落
		 * 
		 * @param http
		 */
		public static void exisTribe(String tribeID, HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("TribeId", tribeID));
			HttpHelper.send(HttpParam.URL.TRIBES_EXITTRIBE, params, http,
					427, false);
		}

		/**
		 * 更新访问部落
		 * 
		 * @param http
		 */
		public static void updateTribesTime(String tribeID, String category,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("TribeId", tribeID));
			// category arrives as a string here, whereas setBannerLog and addCounter take an int
			// and convert it.
			params.add(new BasicNameValuePair("Category", category));
			HttpHelper.send(HttpParam.URL.TRIBES_VISITTRIBE, params, http,
					426, false);
		}

		/**
		 * 查询当前用户加入的所有部落
		 * 
		 * @param http
		 */
		public static void findMyTribes(HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			HttpHelper.send(HttpParam.URL.TRIBES_MYTRIBES, params, http,
					425, false);
		}

		/**
		 * 加入部落
		 * 
		 * @param tribeID
		 */
		public static void joinTribe(String tribeID, HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Spelled "TribeID", matching updateTribe and not the "TribeId" used by exisTribe and
			// updateTribesTime.
			params.add(new BasicNameValuePair("TribeID", tribeID));
			HttpHelper.send(HttpParam.URL.JOINTRIBE, params, http, 424,
					false);
		}

		/*
		 * 获取热门推荐列表
		 */
		public static void findHotList(HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			HttpHelper.send(HttpParam.URL.GET_GUIMI_HOTLIST, params, http,
					423, false);
		}

		public static void GetBanners(int bannerTypeId,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The int banner type is sent as decimal text, e.g. 2 becomes "2".
			params.add(new BasicNameValuePair("BannerTypeId", String
					.valueOf(bannerTypeId)));
			HttpHelper.send(HttpParam.URL.GET_GUIMI_TOP_IMAGE, params, http,
					421, false);
		}

		/***
		 * 获得热门部落
		 * 
		 * @param http
		 */
		public static void findHotTribes(HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			HttpHelper.send(HttpParam.URL.GET_GUIMI_HOTTRIBE, params, http,
					422, false);
		}

		/**
		 * 获取部落回复
		 * 
		 * @param http
		 */
		public static void findTopicComment(int pageIndex,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("pageIndex", String
					.valueOf(pageIndex)));
			HttpHelper.send(HttpParam.URL.TRIBES_GETTOPICCOMMENT, params, http,
					438, false);
		}

		public static void setBannerLog(String relationID, int category,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("RelationID", relationID));
			// category is an int converted to decimal text, so 0 is still sent.
			params.add(new BasicNameValuePair("Category", String
					.valueOf(category)));
			HttpHelper.send(HttpParam.URL.BANNER_SETBANNERLOG, params, http,
					437, false);
		}

		public static void setCommentRead(String relationID,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("RelationID", relationID));
			HttpHelper.send(HttpParam.URL.TRIBES_SETCOMMENTREAD, params, http,
					439, false);
		}

		/**
		 * 详细里分类里的推荐部落
		 */
		public static void pagerTribesByCategory(String categoryID,
				int pageIndex, HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("CategoryId", categoryID));
			params.add(new BasicNameValuePair("pageIndex", String
					.valueOf(pageIndex)));
			HttpHelper.send(HttpParam.URL.TRIBES_GETTRIBESBYCATEGORY, params, http,
					430, false);
		}

		public static void findKnowledgeDetailByID(String knowledgeID,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("KnowledgeID", knowledgeID));
			// Although it sits in TribeCommon, this goes to a knowledge URL and passes true as the
			// final flag.
			HttpHelper.send(HttpParam.URL.GET_KNOWLEDGE_DETAIL_BY_ID, params, http,
					314, true);
		}

		public static void deleteTopic(String topicId,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("TopicId", topicId));
			HttpHelper.send(HttpParam.URL.TRIBE_DELETETOPIC, params, http,
					449, true);
		}

		public static void deleteTopicComment(String commentId,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("CommentId", commentId));
			HttpHelper.send(HttpParam.URL.GIRLFRIEND_DELETEUSERCOMMENT, params, http,
					450, true);
		}
	}

	/*
	 * 闺蜜
	 */
	public static class GirlFriendCommon {
		/**
		 * 获取所有用户话题
		 * 
		 * @param pageTime
		 * @param pageIndex
		 * @param http
		 * @param isShow
		 */
		public static void findAllUserTopic(String pageTime, int pageIndex,
				HttpResponseListener http, boolean isShow) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// pageTime is sent on every page, including the first, unlike the page-dependent date
			// keys in pagerTribeTopic and pagerKnowledgeLibraryIndex.
			params.add(new BasicNameValuePair("pageTime", pageTime));
			params.add(new BasicNameValuePair("pageIndex", String
					.valueOf(pageIndex)));
			HttpHelper.send(HttpParam.URL.GET_ALL_TOPIC, params, http,
					307, isShow);
		}

		public static void findKnowledgeListBySpecial(String topicID,
				int pageIndex, HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("TopicID", topicID));
			params.add(new BasicNameValuePair("pageIndex", String
					.valueOf(pageIndex)));
			HttpHelper.send(HttpParam.URL.KNOWLEDGE_GETKNOWLEDGELISTBYSPECIAL, params,
					http, 443, false);
		}

		/**
		 * 根据标签获取相应的知识
		 * 
		 * @param http
		 */
		public static void getKnowledgeByTag(String tag, int pageIndex,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Tag", tag));
			params.add(new BasicNameValuePair("pageIndex", String
					.valueOf(pageIndex)));
			HttpHelper.send(HttpParam.URL.KNOWLEDGE_GETKNOWLEDGEBYTAG, params, http,
					445, false);
		}

		public static void findKnowledgeLibrarySelectTags(
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			HttpHelper.send(HttpParam.URL.KNOWLEDGE_GETSELECTTAGS, params, http,
					444, false);
		}

		public static void pagerKnowledgeLibraryIndex(int pageIndex,
				String firstPostDate, String lastDate,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Date and LastDate are added for every pageIndex other than 1, including 0 or
			// negative values. Page 1 omits both keys entirely instead of sending them empty,
			// which differs from how pagerTribeTopic treats its first page.
			if (pageIndex != 1) {
				params.add(new BasicNameValuePair("Date", firstPostDate));
				params.add(new BasicNameValuePair("LastDate", lastDate));
			}
			// pageIndex is appended after the optional date keys, so on page 1 it is the only
			// pair.
			params.add(new BasicNameValuePair("pageIndex", String
					.valueOf(pageIndex)));
			HttpHelper.send(HttpParam.URL.GIRLFRIEND_GETOPICS, params, http,
					442, false);
		}

		/**
		 * 获取专题课程列表
		 * 
		 * @param http
		 */
		public static void findSpecialTopicList(HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			HttpHelper.send(HttpParam.URL.GIRLFRIEND_GETSPECIALTOPICLIST, params, http,
					441, false);
		}

		public static void checkIsCanMsg(String fromUserID, String toUserID,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Both user ids come from the caller. This method does not compare them or check for
			// empty values.
			params.add(new BasicNameValuePair("FromUserID", fromUserID));
			params.add(new BasicNameValuePair("ToUserID", toUserID));
			HttpHelper.send(HttpParam.URL.GIRLFRIEND_CHECKISCANMSG, params, http,
					454, true);
		}

		public static void cancelDoCareHttp(String id,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The id goes out under "RelationID", the same key doCareHttp uses for the topic.
			params.add(new BasicNameValuePair("RelationID", id));
			HttpHelper.send(HttpParam.URL.GIRLFRIENDCANCELCARE, params, http,
					447, true);
		}

		/**
		 * 获取话题详细信息
		 * 
		 * @param showDialog
		 * @param id
		 * @param http
		 */
		public static void getTopicHttp(boolean showDialog, String id,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("TopicID", id));
			// showDialog is forwarded as send's final flag instead of a constant.
			HttpHelper.send(HttpParam.URL.GET_TOPIC_INFO, params, http,
					309, showDialog);
		}

		/**
		 * 发表评论（回复此话题）
		 * 
		 * @param id
		 * @param commentType
		 * @param commentContent
		 * @param http
		 */
		public static void doComment(String id, int commentType,
				String commentContent, HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// CommentType comes from the caller here, whereas pagerComment always sends "0".
			params.add(new BasicNameValuePair("Content", commentContent));
			params.add(new BasicNameValuePair("RelationID", id));
			params.add(new BasicNameValuePair("CommentType", String
					.valueOf(commentType)));

			HttpHelper.send(HttpParam.URL.DO_COMMENT, params, http, 310,
					true);
		}

		/**
		 * 点赞
		 * 
		 * @param topicID
		 * @param careType
		 */
		public static void doCareHttp(String topicID, int careType,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("RelationID", topicID));
			// careType is sent as decimal text, with no range check here.
			params.add(new BasicNameValuePair("CareType", String
					.valueOf(careType)));
			HttpHelper.send(HttpParam.URL.DO_CARE, params, http, 311, true);
		}

		/**
		 * 获取评论列表
		 * 
		 * @param topicID
		 * @param pageIndex
		 * @param http
		 */
		public static void pagerComment(String topicID, int pageIndex,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("RelationID", topicID));
			params.add(new BasicNameValuePair("pageIndex", String
					.valueOf(pageIndex)));
			// Always "0" for this listing, whatever type doComment was called with.
			params.add(new BasicNameValuePair("CommentType", "0"));
			HttpHelper.send(HttpParam.URL.GIRLFRIEND_GETUSERCOMMENTBYPAGER, params, http,
					446, false);
		}

		/**
		 * 发布新话题
		 * 
		 * @param tribeID
		 * @param title
		 * @param topicContent
		 * @param imgContent
		 * @param http
		 */
		public static void createTopic(String tribeID, String title,
				String topicContent, String imgContent,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// All four keys are always sent, including an empty or null ImgsContent.
			params.add(new BasicNameValuePair("TribeId", tribeID));
			params.add(new BasicNameValuePair("Title", title));
			params.add(new BasicNameValuePair("Content", topicContent));
			params.add(new BasicNameValuePair("ImgsContent", imgContent));
			HttpHelper.send(HttpParam.URL.NEW_TOPIC, params, http, 308, true);
		};

		/**
		 * 发送消息
		 * 
		 * @param toUserID
		 * @param content
		 * @param contentType
		 * @param imgExt
		 * @param http
		 */
		public static void sendMessage(String toUserID, String content,
				int contentType, String imgExt, HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("ToUser", toUserID));
			params.add(new BasicNameValuePair("Content", content));
			params.add(new BasicNameValuePair("ContentType", String
					.valueOf(contentType)));
			// Only a null imgExt is left out. An empty string is still sent as ImgExt, unlike the
			// isEmpty checks in updateUserInfo.
			if (imgExt != null) {
				params.add(new BasicNameValuePair("ImgExt", imgExt));
			}
			HttpHelper.send(HttpParam.URL.SEND_MESSAGE, params, http,
					305, true);

		}

		/**
		 * 获取消息
		 * 
		 * @param toUserID
		 * @param http
		 */
		public static void findMessageByUserID(String toUserID,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// "ToUser" is the key shared with sendMessage and deductMsgPoints.
			params.add(new BasicNameValuePair("ToUser", toUserID));
			HttpHelper.send(HttpParam.URL.RECV_MESSAGE, params, http,
					306, false);
		}
		
		public static void delPersonMsgByID(String messageId,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Sent to a user-center URL even though the method lives in GirlFriendCommon.
			params.add(new BasicNameValuePair("MessageId", messageId));
			HttpHelper.send(HttpParam.URL.USER_CENTER_DEL_PERSON_MESSAGE_BY_ID, params, http,
					418, false);
		}

		/**
		 * 消息扣积分
		 * 
		 * @param toUserID
		 * @param http
		 */
		public static void deductMsgPoints(String toUserID,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Same "ToUser" key as sendMessage. Only the URL and the final flag differ.
			params.add(new BasicNameValuePair("ToUser", toUserID));
			HttpHelper
					.send(HttpParam.URL.MINUSE_SCORE, params, http, 315,
							true);
		}

		/**
		 * 提交评价
		 * 
		 * @param brotherID
		 * @param level
		 * @param content
		 * @param http
		 */
		public static void doEvaluation(String brotherID, int level,
				String content, HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("BrotherID", brotherID));
			// level is sent as decimal text, with no range check here.
			params.add(new BasicNameValuePair("Level", String.valueOf(level)));
			params.add(new BasicNameValuePair("Content", content));
			HttpHelper
					.send(HttpParam.URL.DO_ASSESS, params, http, 304, true);
		}

		/**
		 * 根据兄弟ID获取兄弟详情
		 * 
		 * @param id
		 * @param http
		 */
		public static void findBrotherDetailByID(String id,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("BrotherID", id));
			HttpHelper.send(HttpParam.URL.GET_BROTHER_INFO, params, http,
					303, false);
		}

		/**
		 * 获取兄弟列表
		 * 
		 * @param pageIndex
		 * @param http
		 */
		public static void findBrotherList(int pageIndex,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// pageIndex is sent as given, with no lower-bound check.
			params.add(new BasicNameValuePair("pageIndex", String
					.valueOf(pageIndex)));
			HttpHelper.send(HttpParam.URL.GET_BROTHER_LIST, params, http,
					302, false);
		}

		/**
		 * 获取贵咪首页
		 * 
		 * @param showDialog
		 * @param http
		 */
		public static void findGirlFriendHome(boolean showDialog,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// An empty list is passed, and showDialog is forwarded as send's final flag.
			HttpHelper.send(HttpParam.URL.GET_GUIMI, params, http, 301,
					showDialog);
		}
	}

	/*
	 * 诊断
	 */
	public static class DiagnosisCommon {
		/**
		 * 获取诊断配置对象
		 * 
		 * @param versionID
		 * @param http
		 */
		public static void findAllDiagnosis(String versionID,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// versionID is sent under "VersionNo", the same key getAttrConfigList and
			// checkAppUpdate use.
			params.add(new BasicNameValuePair("VersionNo", versionID));
			HttpHelper.send(HttpParam.URL.GetOptions, params, http, 201,
					true);
		}

		/**
		 * 保存诊断结果
		 * 
		 * @param optionsId
		 * @param resultID
		 */
		public static void saveDiagnosisResult(String optionsId,
				String resultID, HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// optionsId is sent under the key "DiagnosisId", not under a key named after options.
			params.add(new BasicNameValuePair("DiagnosisId", optionsId));
			params.add(new BasicNameValuePair("ResultId", resultID));
			HttpHelper.send(HttpParam.URL.SAVE_RESULT, params, http, 203,
					true);
		}

		/**
		 * 获取所有类目
		 * 
		 * @param http
		 */
		public static void findDiseaseStrategyCategory(
				HttpResponseListener http) {
			// Passes null for the parameter list, unlike the sibling method below, which builds
			// one.
			HttpHelper.send(HttpParam.URL.AUTO_DISEASESTRATEGYCATEGORY, null, http,
					457, true);
		}

		/**
		 * 根据类目id获取列表
		 * 
		 * @param categoryId
		 * @param http
		 */
		public static void findDiseaseStrategyByTypeID(String categoryId,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("CategoryId", categoryId));
			HttpHelper.send(HttpParam.URL.AUTO_DISEASESTRATEGYINFO, params, http,
					458, false);
		}
	}

	/*
	 * 举报
	 */
	public static class UserReportCommon {
		public static void userRporOutDto(String relationID, int reportType,
				String toReportUserId, HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// All three keys are always sent. reportType is converted to decimal text, e.g. 3
			// becomes "3".
			params.add(new BasicNameValuePair("RelationID", relationID));
			params.add(new BasicNameValuePair("ReportType", String
					.valueOf(reportType)));
			params.add(new BasicNameValuePair("ToReportUserId", toReportUserId));
			HttpHelper.send(HttpParam.URL.USERREPORT_USERRPOROUTDTO, params, http,
					451, true);
		}
	}
}
