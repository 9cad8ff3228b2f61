/*
 * Turns each client action into a form request for the app's server: a method copies its arguments
 * into a list of BasicNameValuePair fields, picks a matching URL and ID constant from HttpParam,
 * and hands all of them to HttpHelper.send. The nested groups cover accounts and profiles, the
 * personal centre, tribes and their topics, topics and messages between users, diagnosis data, and
 * reports. Some methods send optional fields only when they hold a value, some add fixed values,
 * and page-based calls switch fields on the page number. Every method returns void, so the caller
 * hears about the outcome only through the listener it passed in.
 */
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
 * pairs and passes them on with a URL constant from HttpParam.URL, the caller's listener, the
 * request id of the same name from HttpParam.ID and a boolean. Nothing is returned and no state is
 * kept, so the listener is the only caller-side object passed on. Every method in this file passes
 * a different id, including the two findUserInfoByID and the two findHotList overloads.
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
			// Mobile goes first and Password second; both are added even when empty, unlike the
			// optional fields in updateUserInfo.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Mobile", login_mobile));
			params.add(new BasicNameValuePair("Password", loginPassword));

			// Passes true as the final flag, the same slot the callers of findAllUserTopic and
			// getTopicHttp fill with isShow or showDialog.
			HttpHelper.send(HttpParam.URL.USER_LOGIN, params, http, HttpParam.ID.USER_LOGIN,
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

			// The list starts empty, and each field below is added only if it has a value, so a
			// partial profile edit sends just the changed fields.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// A field is left out when StringUtils.isEmpty reports its value empty; for example,
			// only age "25" with the other six empty yields a single pair Age=25.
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
			// All seven fields may be skipped, in which case an empty list is still sent rather
			// than null.
			HttpHelper.send(HttpParam.URL.USER_UPDATE_INFO, params, http,
					HttpParam.ID.USER_UPDATE_INFO, true);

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

			// photoContent and photoExt are sent as plain form values with no checks, exactly as
			// the caller supplied them.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("PhotoContent", photoContent));
			params.add(new BasicNameValuePair("PhotoExt", photoExt));

			// Uses true for the final flag, like the other profile-changing calls in this group.
			HttpHelper.send(HttpParam.URL.USER_UPDATE_PHOTO, params, http,
					HttpParam.ID.USER_UPDATE_PHOTO, true);
		}

		/**
		 * 获取地域树
		 * 
		 * @param nodeId
		 * @param http
		 */
		public static void findRegionTree(String nodeId,
				HttpResponseListener http) {
			// With no nodeId the request carries an empty list, so the server receives no NodeId
			// field at all rather than an empty one.
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			if (!StringUtils.isEmpty(nodeId)) {
				params.add(new BasicNameValuePair("NodeId", nodeId));
			}

			HttpHelper.send(HttpParam.URL.USER_GET_REGION_TREE, params, http,
					HttpParam.ID.USER_GET_REGION_TREE, true);
		}

		/**
		 * 检测版本更新
		 * 
		 * @param http
		 */
		public static void checkAppUpdate(int curr_versionCode,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			// The fixed value "1" is sent under the lower-case key apptype; keys here are
			// case-distinct strings, so copy the exact spelling when adding a field.
			params.add(new BasicNameValuePair("apptype", "1"));
			// The int version code becomes its decimal text, so 42 is sent as "42".
			params.add(new BasicNameValuePair("VersionNo", String
					.valueOf(curr_versionCode)));

			HttpHelper.send(HttpParam.URL.USER_CHECK_APP_UPDATE, params, http,
					HttpParam.ID.USER_CHECK_APP_UPDATE, true);
		}

		/**
		 * Records a user action on the server; the caller's int type is the only field and is sent
		 * under the key Msg.
		 */
		public static void addRecordUserLog(int type, HttpResponseListener http) {

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// String.valueOf turns the int into text, so a type of 3 becomes Msg=3.
			params.add(new BasicNameValuePair("Msg", String.valueOf(type)));
			// Passes false for the final flag, unlike the login and registration calls around it.
			HttpHelper.send(HttpParam.URL.USER_CENTER_LOG, params, http,
					HttpParam.ID.USER_CENTER_LOG, false);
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
			// Four fields in this order: Mobile, VerifyCode, Password, RePassword; the two
			// passwords are not compared here, so any matching rule is left to the server.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Mobile", regist_mobile));
			params.add(new BasicNameValuePair("VerifyCode", verifyCode));
			params.add(new BasicNameValuePair("Password", password));
			params.add(new BasicNameValuePair("RePassword", pwd_confirm));

			// Registration shares its field names with setPwdByMobile but goes to its own URL and
			// ID constants.
			HttpHelper.send(HttpParam.URL.USER_REGISTER, params, http,
					HttpParam.ID.USER_REGISTER, true);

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
			// Old, new and repeated password are all sent unchecked; none of them is compared or
			// trimmed before sending.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("OldPassword", str_old_pwd));
			params.add(new BasicNameValuePair("NewPassword", str_new_pwd));
			params.add(new BasicNameValuePair("RePassword", str_pwd_confirm));

			HttpHelper.send(HttpParam.URL.USER_UPDATE_PWD, params, http,
					HttpParam.ID.USER_UPDATE_PWD, true);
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
			// Same four keys as userRegister, but the values go to the password-reset URL and ID.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Mobile", str_mobile_number));
			params.add(new BasicNameValuePair("VerifyCode", str_verify_code));
			params.add(new BasicNameValuePair("Password", str_pwd));
			params.add(new BasicNameValuePair("RePassword", str_pwd_confirm));

			HttpHelper.send(HttpParam.URL.USER_FINDPWD, params, http, HttpParam.ID.USER_FINDPWD,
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
			// Sends only the mobile number; whether it is registered comes back through the
			// listener.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Mobile", mobile_number));

			HttpHelper.send(HttpParam.URL.IS_REGISTER, params, http,
					HttpParam.ID.IS_REGISTER, true);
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

			// Passes false for the final flag, while the other account calls in this group mostly
			// pass true.
			HttpHelper.send(HttpParam.URL.USER_REGISTER_GETVERIFYCODE, params, http,
					HttpParam.ID.USER_REGISTER_GETVERIFYCODE, false);
		}

		/**
		 * 查询当前用户信息
		 */
		public static void findUserInfoByID(HttpResponseListener http) {
			// Sends an empty list rather than null, so the current user's info is requested with
			// no fields; the overload below adds an id.
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			// Uses its own URL and ID, distinct from the one-argument overload below, so the
			// listener can tell the two replies apart by ID.
			HttpHelper.send(HttpParam.URL.USER_GET_INFO, params, http,
					HttpParam.ID.USER_GET_INFO, true);
		}

		/**
		 * 查询某个人的详细信息
		 * 
		 * @param searchUserId
		 * @param http
		 */
		public static void findUserInfoByID(String searchUserId,
				HttpResponseListener http) {
			// The key searchUserId starts lower-case, unlike most keys in this group.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("searchUserId", searchUserId));
			// Passes false for the final flag, unlike the no-argument overload above, which passes
			// true.
			HttpHelper.send(HttpParam.URL.USER_GET_INFOBYID, params, http,
					HttpParam.ID.USER_GET_INFOBYID, false);
		}

		/**
		 * Sends a third-party sign-in profile as six fields; the int registerType is turned into
		 * text and the five string values are sent as given.
		 */
		public static void appIntegrateLogin(String nickName, String imgUrl,
				int registerType, String userSex, String integrateId,
				String accesstoken, HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("NickName", nickName));
			params.add(new BasicNameValuePair("ImgUrl", imgUrl));
			// String.valueOf makes registerType text, so a value of 2 becomes RegisterType=2.
			params.add(new BasicNameValuePair("RegisterType", String
					.valueOf(registerType)));
			params.add(new BasicNameValuePair("UserSex", userSex));
			params.add(new BasicNameValuePair("IntegrateId", integrateId));
			params.add(new BasicNameValuePair("Accesstoken", accesstoken));
			// No field is optional here; every value is added even when empty.
			HttpHelper.send(HttpParam.URL.USERS_APPINTEGRATELOGIN, params, http,
					HttpParam.ID.USERS_APPINTEGRATELOGIN, false);
		}

		/**
		 * Sends the caller's version string as VersionNo; the int-based checkAppUpdate uses the
		 * same key but different URL and ID constants.
		 */
		public static void getAttrConfigList(String versionNo,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("VersionNo", versionNo));
			HttpHelper.send(HttpParam.URL.USER_GETATTRCONFIGLIST, params, http,
					HttpParam.ID.USER_GETATTRCONFIGLIST, false);
		}

		/**
		 * Reports push-login state: the int isLogin and the push registration id are sent as two
		 * fields.
		 */
		public static void setJPushIsOnLine(int isLogin, String jpushID,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// isLogin is sent as decimal text, for example 1 becomes IsLogin=1 and 0 becomes
			// IsLogin=0.
			params.add(new BasicNameValuePair("IsLogin", String
					.valueOf(isLogin)));
			params.add(new BasicNameValuePair("JpushID", jpushID));
			HttpHelper.send(HttpParam.URL.USER_JPUSHLOGIN, params, http,
					HttpParam.ID.USER_JPUSHLOGIN, false);
		}

		/**
		 * Takes no version argument; it reads the version from the application object at call time
		 * instead.
		 */
		public static void isShowFound(HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("apptype", "1"));
			// SisterApplication.getInstance() must return a non-null object here, and
			// engine_version_code must already hold its final value, since it is read when this
			// call runs.
			params.add(new BasicNameValuePair("VersionNo", String
					.valueOf(SisterApplication.getInstance().engine_version_code)));
			HttpHelper.send(HttpParam.URL.USER_ISSHOW_FOUND, params, http,
					HttpParam.ID.USER_ISSHOW_FOUND, false);
		}

		/**
		 * Builds a counter update in which the ID, RelationID and Count fields are optional while
		 * Type and Category are always present.
		 */
		public static void addCounter(String id, String relationID, int count,
				int type, int category, HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// id and relationID are each skipped when StringUtils.isEmpty reports them empty, so a
			// call may carry neither of them.
			if (!StringUtils.isEmpty(id)) {
				params.add(new BasicNameValuePair("ID", id));
			}
			if (!StringUtils.isEmpty(relationID)) {
				params.add(new BasicNameValuePair("RelationID", relationID));
			}
			// A count of zero is left out entirely; for example count 5 sends Count=5, while count
			// 0 sends no Count field. Negative counts are still sent.
			if (count != 0) {
				params.add(new BasicNameValuePair("Count", String
						.valueOf(count)));
			}
			// Type and Category are always added, even when they are zero, unlike Count.
			params.add(new BasicNameValuePair("Type", String.valueOf(type)));
			params.add(new BasicNameValuePair("Category", String
					.valueOf(category)));

			HttpHelper.send(HttpParam.URL.USER_ADDCOUNTER, params, http,
					HttpParam.ID.USER_ADDCOUNTER, false);
		}

		/**
		 * The id is sent under the upper-case key ID with no empty check, unlike addCounter.
		 */
		public static void getAllShareChannl(String id,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("ID", id));
			HttpHelper.send(HttpParam.URL.USERS_GETALLSHARECHANNL, params, http,
					HttpParam.ID.USERS_GETALLSHARECHANNL, false);
		}

		/*
		 * 用户中心
		 */
		public static void findUserHomeInfo(boolean isFirst,
				HttpResponseListener http) {
			// Sends null instead of a parameter list, and forwards isFirst as the final flag so
			// the caller decides it per call.
			HttpHelper.send(HttpParam.URL.USER_CENTER_GET_USER_HOME, null, http,
					HttpParam.ID.USER_CENTER_GET_USER_HOME, isFirst);
		}

	}

	/*
	 * 我的小窝
	 */
	public static class UserCenterCommon {

		/**
		 * Signs in with a mobile number and verification code, using different URL and ID
		 * constants from UsersCommon.userLogin, which takes a password.
		 */
		public static void UserLogin(String mobile, String verifyCode,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Mobile", mobile));
			params.add(new BasicNameValuePair("VerifyCode", verifyCode));
			HttpHelper.send(HttpParam.URL.USER_NEWS_LOGIN, params, http,
					HttpParam.ID.USER_NEWS_LOGIN, true);
		}

		/**
		 * 根据UserID登陆
		 * 
		 * @param http
		 */
		public static void UserLoginByUserID(HttpResponseListener http) {
			// Sends null and no fields; no user id is passed from this side.
			HttpHelper.send(HttpParam.URL.USER_APPAUTO_LOGIN, null, http,
					HttpParam.ID.USER_APPAUTO_LOGIN, false);
		}

		/**
		 * 查询用户系统消息
		 * 
		 * @param pageIndex
		 * @param http
		 */
		public static void findSystemMessage(int pageIndex,
				HttpResponseListener http) {
			// The page number goes in as lower-case pageIndex, so page 3 becomes pageIndex=3.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("pageIndex", String
					.valueOf(pageIndex)));
			// The fixed "1" here is keyed appType with a capital T, a different key string from
			// apptype in checkAppUpdate.
			params.add(new BasicNameValuePair("appType", "1"));
			HttpHelper.send(HttpParam.URL.USER_GET_SYSTEM_MESSAGE, params, http,
					HttpParam.ID.USER_GET_SYSTEM_MESSAGE, false);
		}

		/**
		 * 根据用户ID 查询用户信息
		 * 
		 * @param userListStr
		 * @param http
		 */
		public static void findUserList(String userListStr,
				HttpResponseListener http) {

			// userListStr is sent as one field under UserListStr; any list format inside it is up
			// to the caller.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("UserListStr", userListStr));

			HttpHelper.send(HttpParam.URL.USER_GET_USERINFO_LIST, params, http,
					HttpParam.ID.USER_GET_USERINFO_LIST, false);

		}

		/**
		 * Deletes one system message; the id goes under the lower-case key id with no empty check.
		 */
		public static void deleteSystemMessage(String id,
				HttpResponseListener http) {

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("id", id));

			HttpHelper.send(HttpParam.URL.USER_DELETE_SYSTEM_MESSAGE, params, http,
					HttpParam.ID.USER_DELETE_SYSTEM_MESSAGE, false);

		}

		/**
		 * Sends null with no fields; the URL and ID constants used are the system-message count
		 * ones.
		 */
		public static void findUserHomeInfoNews(HttpResponseListener http) {
			HttpHelper.send(HttpParam.URL.USERCENTER_GETSYSMSGCOUNT, null, http,
					HttpParam.ID.USERCENTER_GETSYSMSGCOUNT, false);

		}

		/**
		 * 查询用户自测消息
		 * 
		 * @param http
		 */
		public static void findUserAutoResult(
				HttpResponseListener http) {
			// Passes null instead of a list, since the request needs no fields.
			HttpHelper.send(HttpParam.URL.USER_AUTO_RESULT, null, http,
					HttpParam.ID.USER_AUTO_RESULT, false);
		}

		/**
		 * 删除用户自测消息
		 * 
		 * @param id
		 * @param http
		 */
		public static void deleteUserAutoResult(String id,
				HttpResponseListener http) {
			// The id goes under the upper-case key ID, unlike deleteSystemMessage, which uses
			// lower-case id.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("ID", id));

			HttpHelper.send(HttpParam.URL.USER_AUTO_DELETE_RESULT, params, http,
					HttpParam.ID.USER_AUTO_DELETE_RESULT, false);
		}

		/**
		 * Fetches diagnosis results with null params and true as the final flag.
		 */
		public static void findDiagnosisResultByUser(HttpResponseListener http) {
			HttpHelper.send(HttpParam.URL.USER_CENTER_GET_DIAGNOSIS_RESULT, null, http,
					HttpParam.ID.USER_CENTER_GET_DIAGNOSIS_RESULT, true);
		}

		/**
		 * The diagnosisID is sent under DiagnosisID; the delete call below uses the same key with
		 * its own URL and ID.
		 */
		public static void findUserDiagnosisByID(String diagnosisID,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("DiagnosisID", diagnosisID));
			HttpHelper.send(HttpParam.URL.USER_CENTER_GET_DIAGNOSIS_RESULT_BY_ID, params,
					http, HttpParam.ID.USER_CENTER_GET_DIAGNOSIS_RESULT_BY_ID, true);
		}

		/**
		 * Same single field as findUserDiagnosisByID; only the URL and ID constants decide whether
		 * the record is read or deleted.
		 */
		public static void delUserDiagnosisByID(String diagnosisID,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("DiagnosisID", diagnosisID));
			HttpHelper.send(HttpParam.URL.USER_CENTER_DELETE_DIAGNOSIS_RESULT_BY_ID,
					params, http,
					HttpParam.ID.USER_CENTER_DELETE_DIAGNOSIS_RESULT_BY_ID, true);
		}

		/**
		 * Sends an empty list, not null, to mark system messages as read.
		 */
		public static void setSystemMsgIsRead(HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			HttpHelper.send(HttpParam.URL.USER_CENTER_SET_SYSTEM_MSG_ISREAD, params,
					http, HttpParam.ID.USER_CENTER_SET_SYSTEM_MSG_ISREAD, true);
		}

		/**
		 * Builds an empty list with no fields; the request is defined only by its URL and ID.
		 */
		public static void findPersonMessage(HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			HttpHelper.send(HttpParam.URL.USER_CENTER_GET_PERSON_MESSAGE, params, http,
					HttpParam.ID.USER_CENTER_GET_PERSON_MESSAGE, true);
		}

		/**
		 * Sends null params and passes true as the final flag.
		 */
		public static void findUserTotalScore(HttpResponseListener http) {
			HttpHelper.send(HttpParam.URL.USER_CENTER_GET_USER_TOTAL_SCORE, null, http,
					HttpParam.ID.USER_CENTER_GET_USER_TOTAL_SCORE, true);
		}

		/**
		 * The feedback text is sent as Content with no length or empty check.
		 */
		public static void sendFeedback(String content,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Content", content));
			HttpHelper.send(HttpParam.URL.USER_CENTER_SEND_FEEDBACK, params, http,
					HttpParam.ID.USER_CENTER_SEND_FEEDBACK, true);
		}

		/**
		 * Empty list and false as the final flag; no fields are needed.
		 */
		public static void checkPersonMsg(HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			HttpHelper.send(HttpParam.URL.USER_CENTER_CHECK_PERSON_MSG, params, http,
					HttpParam.ID.USER_CENTER_CHECK_PERSON_MSG, false);
		}

		/**
		 * Passes null params; the list of the user's topics is fetched with no page number.
		 */
		public static void findPersonTopic(HttpResponseListener http) {
			HttpHelper.send(HttpParam.URL.USER_CENTER_GET_PERSON_TOPIC, null, http,
					HttpParam.ID.USER_CENTER_GET_PERSON_TOPIC, false);
		}

		/**
		 * topicId is keyed with a lower-case t here, while TribeCommon.deleteTopic sends TopicId.
		 */
		public static void deletePersonTopic(String topicId,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("topicId", topicId));
			HttpHelper.send(HttpParam.URL.USER_CENTER_DEL_PERSON_TOPIC, params, http,
					HttpParam.ID.USER_CENTER_DEL_PERSON_TOPIC, false);
		}

		/**
		 * Fetches the user's own comments with null params and no paging.
		 */
		public static void findPersonComment(HttpResponseListener http) {
			HttpHelper.send(HttpParam.URL.USER_CENTER_GET_PERSON_COMMENT, null, http,
					HttpParam.ID.USER_CENTER_GET_PERSON_COMMENT, false);
		}

		/**
		 * Deletes one comment by CommentID and passes true as the final flag, unlike
		 * deletePersonTopic, which passes false.
		 */
		public static void deletePersonComment(String commentID,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("CommentID", commentID));
			HttpHelper.send(HttpParam.URL.USER_CENTER_DEL_PERSON_COMMENT, params, http,
					HttpParam.ID.USER_CENTER_DEL_PERSON_COMMENT, true);
		}

		/**
		 * Fetches the user's collection list with null params and no paging.
		 */
		public static void findPersonCare(HttpResponseListener http) {
			HttpHelper.send(HttpParam.URL.USER_CENTER_GET_PERSON_CARE, null, http,
					HttpParam.ID.USER_CENTER_GET_PERSON_CARE, false);
		}

		/**
		 * Deletes one collection entry; the id goes under CollectionID.
		 */
		public static void deletePersonCare(String collectionID,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("CollectionID", collectionID));
			HttpHelper.send(HttpParam.URL.USER_CENTER_DEL_PERSON_CARE, params, http,
					HttpParam.ID.USER_CENTER_DEL_PERSON_CARE, true);
		}

		/**
		 * Sends only the fixed apptype value; unlike checkAppUpdate it adds no version number.
		 */
		public static void checkVersion(HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("apptype", "1"));
			HttpHelper.send(HttpParam.URL.USER_CENTER_CHECK_VERSION, params, http,
					HttpParam.ID.USER_CENTER_CHECK_VERSION, true);
		}

		/**
		 * Asks for the banner entries: IsBanner is fixed at "1" and PageIndex at "1", so only the
		 * first page is ever requested.
		 */
		public static void findFoundBanner(HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("AppType", "1"));
			params.add(new BasicNameValuePair("IsBanner", "1"));
			params.add(new BasicNameValuePair("PageIndex", "1"));
			HttpHelper.send(HttpParam.URL.USER_FOUND_BANNER, params, http,
					HttpParam.ID.USER_FOUND_BANNER, false);
		}

		/**
		 * The non-banner counterpart of findFoundBanner: IsBanner is "0" and the page number comes
		 * from the caller, so page 2 sends PageIndex=2.
		 */
		public static void findFound(int pageIndex, HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("AppType", "1"));
			params.add(new BasicNameValuePair("IsBanner", "0"));
			params.add(new BasicNameValuePair("PageIndex", String
					.valueOf(pageIndex)));
			HttpHelper.send(HttpParam.URL.USER_FOUND, params, http, HttpParam.ID.USER_FOUND,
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
			// Sends null params; every plain listing call in this group passes false as the final
			// flag.
			HttpHelper.send(HttpParam.URL.TRIBE_GETMYTRIBE, null, http,
					HttpParam.ID.TRIBE_GETMYTRIBE, false);
		}

		/**
		 * 推荐部落
		 * 
		 * @param http
		 */
		public static void GetRecommendTribe(HttpResponseListener http) {
			HttpHelper.send(HttpParam.URL.TRIBE_GETRECOMMENDTRIBE, null, http,
					HttpParam.ID.TRIBE_GETRECOMMENDTRIBE, false);
		}

		/**
		 * Fetches the user's topic labels with null params and no fields.
		 */
		public static void getUserTopicLabel(HttpResponseListener http) {
			HttpHelper.send(HttpParam.URL.TRIBE_GETUSERTOPICLABEL, null, http,
					HttpParam.ID.TRIBE_GETUSERTOPICLABEL, false);
		}

		/**
		 * Sends null params; its URL and ID constants differ from getMyTribe above.
		 */
		public static void getMyTribeIndex(HttpResponseListener http) {
			HttpHelper.send(HttpParam.URL.TRIBE_MYTRIBE_INDEX, null, http,
					HttpParam.ID.TRIBE_MYTRIBE_INDEX, false);
		}

		/**
		 * 获取部落分类
		 * 
		 * @param http
		 */
		public static void findTribeType(HttpResponseListener http) {
			// Uses TRIBE_TRIBECATEGORY; findTribeCategory below uses the TRIBES_GETTRIBECATEGORY
			// constants and an empty list instead of null.
			HttpHelper.send(HttpParam.URL.TRIBE_TRIBECATEGORY, null, http,
					HttpParam.ID.TRIBE_TRIBECATEGORY, false);
		}

		/**
		 * 记录分享次数
		 * 
		 * @param relationID
		 * @param http
		 */
		public static void setRecordShareCount(String relationID,
				HttpResponseListener http) {
			// relationID is sent as given under RelationID, with no empty check.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("RelationID", relationID));
			HttpHelper.send(HttpParam.URL.TRIBE_RECORDSHARECOUNT, params, http,
					HttpParam.ID.TRIBE_RECORDSHARECOUNT, false);
		}

		/**
		 * 根据标签获取部落话题
		 * 
		 * @param http
		 */
		public static void getTopicByLable(String id, int pageIndex,
				HttpResponseListener http) {
			// The label id goes under lower-case id, and the page number follows as text.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("id", id));
			params.add(new BasicNameValuePair("pageIndex", String
					.valueOf(pageIndex)));
			HttpHelper.send(HttpParam.URL.TRIBE_GETTOPICBYLABLE, params, http,
					HttpParam.ID.TRIBE_GETTOPICBYLABLE, false);
		}

		/**
		 * 部落话题
		 * 
		 * @param pageIndex
		 * @param http
		 */
		public static void findHotList(int pageIndex,
				HttpResponseListener http) {
			// Page size is fixed at "20" while the caller picks the page, so page 2 covers the
			// 21st to 40th items if the server follows these fields.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("pageIndex", String
					.valueOf(pageIndex)));
			params.add(new BasicNameValuePair("pageSize", "20"));
			HttpHelper.send(HttpParam.URL.TRIBE_GETHOTTOPIC, params, http,
					HttpParam.ID.TRIBE_GETHOTTOPIC, false);
		}

		/*
		 * 查询当前部落的详细信息
		 */
		public static void findTribeInfoByTribeID(String tribeID,
				HttpResponseListener http) {
			// Sends TribeId; findTribeInfo below sends the same field but to the tribe card URL
			// and ID.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("TribeId", tribeID));
			HttpHelper.send(HttpParam.URL.TRIBES_GETTRIBEBYID, params, http,
					HttpParam.ID.TRIBES_GETTRIBEBYID, false);
		}

		/*
		 * 根据部落ID查询部落的全部话题
		 */
		public static void pagerTribeTopic(String tribeID, int pageIndex,
				String firstDate, HttpResponseListener http) {
			// Adds TribeId, pageIndex and the fixed pageSize "20" before the date field is chosen
			// below.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("TribeId", tribeID));
			params.add(new BasicNameValuePair("pageIndex", String
					.valueOf(pageIndex)));
			params.add(new BasicNameValuePair("pageSize", "20"));
			// The first page always sends an empty CreateDate and ignores firstDate; any other
			// page, including 0 or a negative one, sends firstDate. For example, page 2 with
			// firstDate D sends CreateDate=D.
			if (pageIndex == 1) {
				params.add(new BasicNameValuePair("CreateDate", ""));
			} else {
				params.add(new BasicNameValuePair("CreateDate", firstDate));
			}
			HttpHelper.send(HttpParam.URL.TRIBES_GETTOPICBYTRIBEID, params, http,
					HttpParam.ID.TRIBES_GETTOPICBYTRIBEID, false);
		}

		/**
		 * 编辑部落
		 * 
		 * @param http
		 */
		public static void updateTribe(String tribeID, String tribeName,
				String tribeTypeID, String tribeInfo, String ossTrueFileURL,
				HttpResponseListener http) {
			// Same four tribe fields as createTribe, plus TribeID first so the server knows which
			// tribe to change.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("TribeID", tribeID));
			// These keys are lower-case (name, categoryid, intro, logo), while the id key is
			// TribeID; keep both spellings when editing.
			params.add(new BasicNameValuePair("name", tribeName));
			params.add(new BasicNameValuePair("categoryid", tribeTypeID));
			params.add(new BasicNameValuePair("intro", tribeInfo));
			params.add(new BasicNameValuePair("logo", ossTrueFileURL));
			HttpHelper.send(HttpParam.URL.TRIBES_UPDATETRIBE, params, http,
					HttpParam.ID.TRIBES_UPDATETRIBE, true);
		}

		/*
		 * 查询当前部落的详细信息
		 */
		public static void findTribeInfo(String tribeID,
				HttpResponseListener http) {
			// Same TribeId field as findTribeInfoByTribeID, but aimed at the TRIBES_GETTRIBECARD
			// URL and ID.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("TribeId", tribeID));
			HttpHelper.send(HttpParam.URL.TRIBES_GETTRIBECARD, params, http,
					HttpParam.ID.TRIBES_GETTRIBECARD, false);
		}

		/**
		 * Empty list and true as the final flag; the tribe id is not sent.
		 */
		public static void findGetMyTribeInfo(HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			HttpHelper.send(HttpParam.URL.TRIBES_GETMYTRIBEINFO, params, http,
					HttpParam.ID.TRIBES_GETMYTRIBEINFO, true);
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
			// Four fields and no id; the logo value is the ossTrueFileURL string, passed through
			// unchanged.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("name", tribeName));
			params.add(new BasicNameValuePair("categoryid", tribeTypeID));
			params.add(new BasicNameValuePair("intro", tribeInfo));
			params.add(new BasicNameValuePair("logo", ossTrueFileURL));
			HttpHelper.send(HttpParam.URL.TRIBES_CREATETRIBES, params, http,
					HttpParam.ID.TRIBES_CREATETRIBES, true);
		}

		/**
		 * 获取部落分类
		 * 
		 * @param http
		 */
		public static void findTribeCategory(HttpResponseListener http) {
			// Sends an empty list where findTribeType passes null.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			HttpHelper.send(HttpParam.URL.TRIBES_GETTRIBECATEGORY, params, http,
					HttpParam.ID.TRIBES_GETTRIBECATEGORY, false);
		}

		/**
		 * 获取部落消息数量
		 * 
		 * @param http
		 */
		public static void findNotReaderMessageCount(HttpResponseListener http) {
			// Empty list; the unread count comes back through the listener.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			HttpHelper.send(HttpParam.URL.TRIBES_MESSAGECOUNT, params, http,
					HttpParam.ID.TRIBES_MESSAGECOUNT, false);
		}

		/**
		 * 退出部落
		 * 
		 * @param http
		 */
		public static void exisTribe(String tribeID, HttpResponseListener http) {
			// tribeID goes under TribeId, while joinTribe below uses TribeID with a capital D.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("TribeId", tribeID));
			HttpHelper.send(HttpParam.URL.TRIBES_EXITTRIBE, params, http,
					HttpParam.ID.TRIBES_EXITTRIBE, false);
		}

		/**
		 * 更新访问部落
		 * 
		 * @param http
		 */
		public static void updateTribesTime(String tribeID, String category,
				HttpResponseListener http) {
			// The category is passed as a String here, unlike setBannerLog, which takes an int and
			// converts it.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("TribeId", tribeID));
			params.add(new BasicNameValuePair("Category", category));
			HttpHelper.send(HttpParam.URL.TRIBES_VISITTRIBE, params, http,
					HttpParam.ID.TRIBES_VISITTRIBE, false);
		}

		/**
		 * 查询当前用户加入的所有部落
		 * 
		 * @param http
		 */
		public static void findMyTribes(HttpResponseListener http) {
			// Empty list; the current user is not named in the fields.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			HttpHelper.send(HttpParam.URL.TRIBES_MYTRIBES, params, http,
					HttpParam.ID.TRIBES_MYTRIBES, false);
		}

		/**
		 * 加入部落
		 * 
		 * @param tribeID
		 */
		public static void joinTribe(String tribeID, HttpResponseListener http) {
			// TribeID is the only field, and false is passed as the final flag.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("TribeID", tribeID));
			HttpHelper.send(HttpParam.URL.JOINTRIBE, params, http, HttpParam.ID.JOINTRIBE,
					false);
		}

		/*
		 * 获取热门推荐列表
		 */
		public static void findHotList(HttpResponseListener http) {
			// The no-argument findHotList sends an empty list to the GET_GUIMI_HOTLIST constants,
			// unrelated to the paged overload above.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			HttpHelper.send(HttpParam.URL.GET_GUIMI_HOTLIST, params, http,
					HttpParam.ID.GET_GUIMI_HOTLIST, false);
		}

		public static void GetBanners(int bannerTypeId,
				HttpResponseListener http) {
			// bannerTypeId becomes text, so 4 is sent as BannerTypeId=4.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("BannerTypeId", String
					.valueOf(bannerTypeId)));
			HttpHelper.send(HttpParam.URL.GET_GUIMI_TOP_IMAGE, params, http,
					HttpParam.ID.GET_GUIMI_TOP_IMAGE, false);
		}

		/***
		 * 获得热门部落
		 * 
		 * @param http
		 */
		public static void findHotTribes(HttpResponseListener http) {
			// Empty list with no fields; the hot tribes come from the GET_GUIMI_HOTTRIBE
			// constants.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			HttpHelper.send(HttpParam.URL.GET_GUIMI_HOTTRIBE, params, http,
					HttpParam.ID.GET_GUIMI_HOTTRIBE, false);
		}

		/**
		 * 获取部落回复
		 * 
		 * @param http
		 */
		public static void findTopicComment(int pageIndex,
				HttpResponseListener http) {
			// Only pageIndex is sent; unlike findHotList, no pageSize is added.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("pageIndex", String
					.valueOf(pageIndex)));
			HttpHelper.send(HttpParam.URL.TRIBES_GETTOPICCOMMENT, params, http,
					HttpParam.ID.TRIBES_GETTOPICCOMMENT, false);
		}

		public static void setBannerLog(String relationID, int category,
				HttpResponseListener http) {
			// Two fields: RelationID as given and the int category as decimal text.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("RelationID", relationID));
			params.add(new BasicNameValuePair("Category", String
					.valueOf(category)));
			HttpHelper.send(HttpParam.URL.BANNER_SETBANNERLOG, params, http,
					HttpParam.ID.BANNER_SETBANNERLOG, false);
		}

		public static void setCommentRead(String relationID,
				HttpResponseListener http) {
			// Marks comments read for one RelationID, with no other fields.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("RelationID", relationID));
			HttpHelper.send(HttpParam.URL.TRIBES_SETCOMMENTREAD, params, http,
					HttpParam.ID.TRIBES_SETCOMMENTREAD, false);
		}

		/**
		 * 详细里分类里的推荐部落
		 */
		public static void pagerTribesByCategory(String categoryID,
				int pageIndex, HttpResponseListener http) {
			// CategoryId and pageIndex are sent; no pageSize is fixed here.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("CategoryId", categoryID));
			params.add(new BasicNameValuePair("pageIndex", String
					.valueOf(pageIndex)));
			HttpHelper.send(HttpParam.URL.TRIBES_GETTRIBESBYCATEGORY, params, http,
					HttpParam.ID.TRIBES_GETTRIBESBYCATEGORY, false);
		}

		public static void findKnowledgeDetailByID(String knowledgeID,
				HttpResponseListener http) {
			// A knowledge lookup placed in this group; it passes true as the final flag.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("KnowledgeID", knowledgeID));
			HttpHelper.send(HttpParam.URL.GET_KNOWLEDGE_DETAIL_BY_ID, params, http,
					HttpParam.ID.GET_KNOWLEDGE_DETAIL_BY_ID, true);
		}

		public static void deleteTopic(String topicId,
				HttpResponseListener http) {
			// TopicId with a capital T, unlike deletePersonTopic's topicId key.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("TopicId", topicId));
			HttpHelper.send(HttpParam.URL.TRIBE_DELETETOPIC, params, http,
					HttpParam.ID.TRIBE_DELETETOPIC, true);
		}

		public static void deleteTopicComment(String commentId,
				HttpResponseListener http) {
			// The field is CommentId, sent to the GIRLFRIEND_DELETEUSERCOMMENT URL and ID even
			// though the method sits in this tribe group.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("CommentId", commentId));
			HttpHelper.send(HttpParam.URL.GIRLFRIEND_DELETEUSERCOMMENT, params, http,
					HttpParam.ID.GIRLFRIEND_DELETEUSERCOMMENT, true);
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
			// pageTime is sent as given next to the text page number, and the caller's isShow
			// becomes the final flag.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("pageTime", pageTime));
			params.add(new BasicNameValuePair("pageIndex", String
					.valueOf(pageIndex)));
			HttpHelper.send(HttpParam.URL.GET_ALL_TOPIC, params, http,
					HttpParam.ID.GET_ALL_TOPIC, isShow);
		}

		public static void findKnowledgeListBySpecial(String topicID,
				int pageIndex, HttpResponseListener http) {
			// topicID and pageIndex are sent under TopicID and pageIndex.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("TopicID", topicID));
			params.add(new BasicNameValuePair("pageIndex", String
					.valueOf(pageIndex)));
			HttpHelper.send(HttpParam.URL.KNOWLEDGE_GETKNOWLEDGELISTBYSPECIAL, params,
					http, HttpParam.ID.KNOWLEDGE_GETKNOWLEDGELISTBYSPECIAL, false);
		}

		/**
		 * 根据标签获取相应的知识
		 * 
		 * @param http
		 */
		public static void getKnowledgeByTag(String tag, int pageIndex,
				HttpResponseListener http) {
			// The tag string is sent under Tag, alongside the page number as text.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Tag", tag));
			params.add(new BasicNameValuePair("pageIndex", String
					.valueOf(pageIndex)));
			HttpHelper.send(HttpParam.URL.KNOWLEDGE_GETKNOWLEDGEBYTAG, params, http,
					HttpParam.ID.KNOWLEDGE_GETKNOWLEDGEBYTAG, false);
		}

		public static void findKnowledgeLibrarySelectTags(
				HttpResponseListener http) {
			// Empty list; the selectable tags come from the KNOWLEDGE_GETSELECTTAGS constants.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			HttpHelper.send(HttpParam.URL.KNOWLEDGE_GETSELECTTAGS, params, http,
					HttpParam.ID.KNOWLEDGE_GETSELECTTAGS, false);
		}

		public static void pagerKnowledgeLibraryIndex(int pageIndex,
				String firstPostDate, String lastDate,
				HttpResponseListener http) {
			// Date and LastDate are sent only when pageIndex is not 1, and pageIndex is always
			// sent last.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Page 1 sends just pageIndex=1; page 2 with dates A and B sends Date=A, LastDate=B,
			// pageIndex=2. Page 0 also takes this branch.
			if (pageIndex != 1) {
				params.add(new BasicNameValuePair("Date", firstPostDate));
				params.add(new BasicNameValuePair("LastDate", lastDate));
			}
			params.add(new BasicNameValuePair("pageIndex", String
					.valueOf(pageIndex)));
			HttpHelper.send(HttpParam.URL.GIRLFRIEND_GETOPICS, params, http,
					HttpParam.ID.GIRLFRIEND_GETOPICS, false);
		}

		/**
		 * 获取专题课程列表
		 * 
		 * @param http
		 */
		public static void findSpecialTopicList(HttpResponseListener http) {
			// Empty list with no fields; the course list is fixed by the URL and ID alone.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			HttpHelper.send(HttpParam.URL.GIRLFRIEND_GETSPECIALTOPICLIST, params, http,
					HttpParam.ID.GIRLFRIEND_GETSPECIALTOPICLIST, false);
		}

		/**
		 * Both user ids are sent unchecked, and true is passed as the final flag.
		 */
		public static void checkIsCanMsg(String fromUserID, String toUserID,
				HttpResponseListener http) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("FromUserID", fromUserID));
			params.add(new BasicNameValuePair("ToUserID", toUserID));
			HttpHelper.send(HttpParam.URL.GIRLFRIEND_CHECKISCANMSG, params, http,
					HttpParam.ID.GIRLFRIEND_CHECKISCANMSG, true);
		}

		public static void cancelDoCareHttp(String id,
				HttpResponseListener http) {
			// The id argument is sent as RelationID, the same key doCareHttp uses for the liked
			// item.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("RelationID", id));
			HttpHelper.send(HttpParam.URL.GIRLFRIENDCANCELCARE, params, http,
					HttpParam.ID.GIRLFRIENDCANCELCARE, true);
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
			// The caller's showDialog becomes the final flag, so a silent refresh can pass false.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("TopicID", id));
			HttpHelper.send(HttpParam.URL.GET_TOPIC_INFO, params, http,
					HttpParam.ID.GET_TOPIC_INFO, showDialog);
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
			// Content is added before RelationID and CommentType; the int commentType becomes
			// text, so 0 is sent as CommentType=0.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Content", commentContent));
			params.add(new BasicNameValuePair("RelationID", id));
			params.add(new BasicNameValuePair("CommentType", String
					.valueOf(commentType)));

			HttpHelper.send(HttpParam.URL.DO_COMMENT, params, http, HttpParam.ID.DO_COMMENT,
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
			// The topic id goes under RelationID and the int careType is sent as decimal text.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("RelationID", topicID));
			params.add(new BasicNameValuePair("CareType", String
					.valueOf(careType)));
			HttpHelper.send(HttpParam.URL.DO_CARE, params, http, HttpParam.ID.DO_CARE, true);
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
			// CommentType is fixed at "0" here, whatever type doComment used when the comment was
			// posted.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("RelationID", topicID));
			params.add(new BasicNameValuePair("pageIndex", String
					.valueOf(pageIndex)));
			// Because this value is fixed, there is no way to page through comments of another
			// type from this method.
			params.add(new BasicNameValuePair("CommentType", "0"));
			HttpHelper.send(HttpParam.URL.GIRLFRIEND_GETUSERCOMMENTBYPAGER, params, http,
					HttpParam.ID.GIRLFRIEND_GETUSERCOMMENTBYPAGER, false);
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
			// Four fields including ImgsContent; the image string is passed through as given with
			// no null or empty check.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("TribeId", tribeID));
			params.add(new BasicNameValuePair("Title", title));
			params.add(new BasicNameValuePair("Content", topicContent));
			params.add(new BasicNameValuePair("ImgsContent", imgContent));
			HttpHelper.send(HttpParam.URL.NEW_TOPIC, params, http, HttpParam.ID.NEW_TOPIC, true);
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
			// ToUser, Content and ContentType are always sent; ContentType is the int as text.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("ToUser", toUserID));
			params.add(new BasicNameValuePair("Content", content));
			params.add(new BasicNameValuePair("ContentType", String
					.valueOf(contentType)));
			// Only null skips ImgExt; an empty string is still sent as ImgExt with an empty value,
			// unlike the StringUtils.isEmpty checks elsewhere.
			if (imgExt != null) {
				params.add(new BasicNameValuePair("ImgExt", imgExt));
			}
			HttpHelper.send(HttpParam.URL.SEND_MESSAGE, params, http,
					HttpParam.ID.SEND_MESSAGE, true);

		}

		/**
		 * 获取消息
		 * 
		 * @param toUserID
		 * @param http
		 */
		public static void findMessageByUserID(String toUserID,
				HttpResponseListener http) {
			// Uses the same ToUser key as sendMessage and deductMsgPoints.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("ToUser", toUserID));
			HttpHelper.send(HttpParam.URL.RECV_MESSAGE, params, http,
					HttpParam.ID.RECV_MESSAGE, false);
		}
		
		public static void delPersonMsgByID(String messageId,
				HttpResponseListener http) {
			// Deletes one message under MessageId, using the USER_CENTER_DEL_PERSON_MESSAGE_BY_ID
			// constants.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("MessageId", messageId));
			HttpHelper.send(HttpParam.URL.USER_CENTER_DEL_PERSON_MESSAGE_BY_ID, params, http,
					HttpParam.ID.USER_CENTER_DEL_PERSON_MESSAGE_BY_ID, false);
		}

		/**
		 * 消息扣积分
		 * 
		 * @param toUserID
		 * @param http
		 */
		public static void deductMsgPoints(String toUserID,
				HttpResponseListener http) {
			// ToUser is the only field; true is passed as the final flag.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("ToUser", toUserID));
			HttpHelper
					.send(HttpParam.URL.MINUSE_SCORE, params, http, HttpParam.ID.MINUSE_SCORE,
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
			// BrotherID, Level as decimal text and Content are sent; for example level 5 becomes
			// Level=5.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("BrotherID", brotherID));
			params.add(new BasicNameValuePair("Level", String.valueOf(level)));
			params.add(new BasicNameValuePair("Content", content));
			HttpHelper
					.send(HttpParam.URL.DO_ASSESS, params, http, HttpParam.ID.DO_ASSESS, true);
		}

		/**
		 * 根据兄弟ID获取兄弟详情
		 * 
		 * @param id
		 * @param http
		 */
		public static void findBrotherDetailByID(String id,
				HttpResponseListener http) {
			// The id is sent as BrotherID, the same key doEvaluation uses.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("BrotherID", id));
			HttpHelper.send(HttpParam.URL.GET_BROTHER_INFO, params, http,
					HttpParam.ID.GET_BROTHER_INFO, false);
		}

		/**
		 * 获取兄弟列表
		 * 
		 * @param pageIndex
		 * @param http
		 */
		public static void findBrotherList(int pageIndex,
				HttpResponseListener http) {
			// Only pageIndex is sent, so page 1 sends pageIndex=1.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("pageIndex", String
					.valueOf(pageIndex)));
			HttpHelper.send(HttpParam.URL.GET_BROTHER_LIST, params, http,
					HttpParam.ID.GET_BROTHER_LIST, false);
		}

		/**
		 * 获取贵咪首页
		 * 
		 * @param showDialog
		 * @param http
		 */
		public static void findGirlFriendHome(boolean showDialog,
				HttpResponseListener http) {
			// Empty list; the caller's showDialog is passed as the final flag.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			HttpHelper.send(HttpParam.URL.GET_GUIMI, params, http, HttpParam.ID.GET_GUIMI,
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
			// versionID is sent under VersionNo, the same key the UsersCommon version calls use.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("VersionNo", versionID));
			HttpHelper.send(HttpParam.URL.GetOptions, params, http, HttpParam.ID.GetOptions,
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
			// optionsId is sent under DiagnosisId, so the argument name and the field name differ;
			// resultID goes under ResultId.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("DiagnosisId", optionsId));
			params.add(new BasicNameValuePair("ResultId", resultID));
			HttpHelper.send(HttpParam.URL.SAVE_RESULT, params, http, HttpParam.ID.SAVE_RESULT,
					true);
		}

		/**
		 * 获取所有类目
		 * 
		 * @param http
		 */
		public static void findDiseaseStrategyCategory(
				HttpResponseListener http) {
			// Sends null params and true as the final flag.
			HttpHelper.send(HttpParam.URL.AUTO_DISEASESTRATEGYCATEGORY, null, http,
					HttpParam.ID.AUTO_DISEASESTRATEGYCATEGORY, true);
		}

		/**
		 * 根据类目id获取列表
		 * 
		 * @param categoryId
		 * @param http
		 */
		public static void findDiseaseStrategyByTypeID(String categoryId,
				HttpResponseListener http) {
			// categoryId goes under CategoryId; false is passed, unlike
			// findDiseaseStrategyCategory.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("CategoryId", categoryId));
			HttpHelper.send(HttpParam.URL.AUTO_DISEASESTRATEGYINFO, params, http,
					HttpParam.ID.AUTO_DISEASESTRATEGYINFO, false);
		}
	}

	/*
	 * 举报
	 */
	public static class UserReportCommon {
		/**
		 * Files a report with three fields, and the int reportType is converted to text.
		 */
		public static void userRporOutDto(String relationID, int reportType,
				String toReportUserId, HttpResponseListener http) {
			// RelationID, ReportType and ToReportUserId are added in that order with no empty
			// checks, then sent with true as the final flag.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("RelationID", relationID));
			params.add(new BasicNameValuePair("ReportType", String
					.valueOf(reportType)));
			params.add(new BasicNameValuePair("ToReportUserId", toReportUserId));
			HttpHelper.send(HttpParam.URL.USERREPORT_USERRPOROUTDTO, params, http,
					HttpParam.ID.USERREPORT_USERRPOROUTDTO, true);
		}
	}
}
