/*
 * The account lives only in memory here, unlike ShareSDK's PlatformDb, which persists it across
 * launches.
 */
package cn.sharesdk.framework;

// Stand-in for ShareSDK's PlatformDb: the signed-in account of one platform (empty until showUser completes).

public class PlatformDb {

	private String userId;
	private String userName;
	private String userIcon;
	private String userGender;
	private String token;

	void set(String userId, String userName, String userIcon, String userGender, String token) {
		this.userId = userId;
		this.userName = userName;
		this.userIcon = userIcon;
		this.userGender = userGender;
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public String getUserGender() {
		return userGender;
	}

	public String getToken() {
		return token;
	}
}
