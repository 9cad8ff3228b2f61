/*
 * Detailed profile of a user: nickname, age, city and constellation each as a name and ID pair,
 * specialty, photo path and brother status with sex. It carries two user IDs, SearchUserId with a
 * getter and UserId with only a setter. Nickname, photo path and the brother fields have setters,
 * so those can be edited on the client before the profile is shown again.
 */
package com.app.sister.bean.user;

/**
 * 用户详细信息
 */
public class JsonUserInfo2 {
	private String SearchUserId;// 用户ID
	private String UserId;// 本地库读出的用户ID
	private String NickName;
	private String Age;
	private String FullCityName;
	private String CityID;
	private String ConstellationName;
	private String ConstellationID;
	private String Specialty;
	private String PhotoPath;
	private int IsBrother;// 0否 1是
	private int BrotherSex;// 1男

	public String getSearchUserId() {
		return SearchUserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getAge() {
		return Age;
	}

	public String getFullCityName() {
		return FullCityName;
	}

	public String getCityID() {
		return CityID;
	}

	public String getConstellationName() {
		return ConstellationName;
	}

	public String getConstellationID() {
		return ConstellationID;
	}

	public String getSpecialty() {
		return Specialty;
	}

	public String getPhotoPath() {
		return PhotoPath;
	}

	public void setPhotoPath(String photoPath) {
		PhotoPath = photoPath;
	}

	public int getIsBrother() {
		return IsBrother;
	}

	public void setIsBrother(int isBrother) {
		IsBrother = isBrother;
	}

	public int getBrotherSex() {
		return BrotherSex;
	}

	public void setBrotherSex(int brotherSex) {
		BrotherSex = brotherSex;
	}
}
