/*
 * Holds one tribe as shown in lists: identity, description, category, creator, topic and member
 * counts, the current user's relation to it and its pinned hot topics. Join state is a number
 * where any value above 0 means joined, and UserType 1 marks the creator.
 */
package com.app.sister.bean.guimi;

import java.util.List;

/**
 * 部落
 */
public class TribeOutDtoBean {
	private String TribeID;
	private String Name;
	private String Intro;
	private String ImageUrl;
	private String NickName;// 部落创建人
	private String CategoryId;
	private String CategoryName;
	private String CreateTime;
	/**
	 * Kept as text, so the no-unread case must be compared as the string "0", not as a number.
	 */
	private String ReadTopicsCount;// 未读话题数，"0"无
	private int TopicsCount;
	private int IsJoin;// 大于0已加入
	private int UsersCount;
	private int MaxUsers;
	private int UserType;// 1创建人
	private List<HotTopicBean> HotTops;// 置顶话题

	public String getTribeID() {
		return TribeID;
	}

	public String getName() {
		return Name;
	}

	public String getIntro() {
		return Intro;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public String getNickName() {
		return NickName;
	}

	public String getCategoryId() {
		return CategoryId;
	}

	public String getCategoryName() {
		return CategoryName;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public String getReadTopicsCount() {
		return ReadTopicsCount;
	}

	public int getTopicsCount() {
		return TopicsCount;
	}

	public int getIsJoin() {
		return IsJoin;
	}

	/**
	 * IsJoin and UsersCount are the only fields with setters, so join state and member count can
	 * be changed on the client.
	 */
	public void setIsJoin(int isJoin) {
		IsJoin = isJoin;
	}

	public int getUsersCount() {
		return UsersCount;
	}

	public void setUsersCount(int usersCount) {
		UsersCount = usersCount;
	}

	public int getMaxUsers() {
		return MaxUsers;
	}

	public int getUserType() {
		return UserType;
	}

	public List<HotTopicBean> getHotTops() {
		return HotTops;
	}
}
