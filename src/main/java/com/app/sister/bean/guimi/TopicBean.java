/*
 * Holds one topic with its author fields, its images and a list of its comments as CommentBean
 * objects, all as mutable fields behind plain getters and setters. The comment count appears
 * twice, as the int CommentCount and the String CommentCounter. The class keeps no link between
 * those two, or between CommentCount and the size of lisComment. Flags such as IsDeleted and
 * IsCare are ints whose meaning sits in their field comments, not in any check here.
 */
package com.app.sister.bean.guimi;

import java.util.List;

public class TopicBean {
    private int Sex;

    /**
     * Imgs and lisComment stay null until set, and their setters store the caller's list reference
     * itself rather than a copy, so edits to that list appear through the getters.
     */
    private List<ImgsBean> Imgs;

    private List<CommentBean> lisComment;

    private String TopicID;

    private int CareCount;

    private int CommentCount;

    /**
     * String form of the count, set separately; changing CommentCount leaves it as it was.
     */
    private String CommentCounter;

    private String Content;

    private int IsDeleted;// 是否已删除 0未删除1已删除

    private int IsCare;// 是否已关注 0否 1是

    private String ShareUrl;//分享地址

    private String Title;

    private String CreatedDate;

    private String CreatedUserID;

    private String CreatedUserName;

    /**
     * An int code with no values defined in this class; it reads 0 until set.
     */
    private int CreatedUserType;

    private String CreatedUserPhoto;

    public String getCommentCounter() {
        return CommentCounter;
    }

    public void setCommentCounter(String commentCounter) {
        CommentCounter = commentCounter;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTopicID() {
        return TopicID;
    }

    public void setTopicID(String topicID) {
        TopicID = topicID;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public int getCareCount() {
        return CareCount;
    }

    public void setCareCount(int careCount) {
        CareCount = careCount;
    }

    public String getCreatedUserPhoto() {
        return CreatedUserPhoto;
    }

    public void setCreatedUserPhoto(String createdUserPhoto) {
        CreatedUserPhoto = createdUserPhoto;
    }

    public String getCreatedUserName() {
        return CreatedUserName;
    }

    public void setCreatedUserName(String createdUserName) {
        CreatedUserName = createdUserName;
    }

    public int getCreatedUserType() {
        return CreatedUserType;
    }

    public void setCreatedUserType(int createdUserType) {
        CreatedUserType = createdUserType;
    }

    public String getCreatedUserID() {
        return CreatedUserID;
    }

    public void setCreatedUserID(String createdUserID) {
        CreatedUserID = createdUserID;
    }

    public List<ImgsBean> getImgs() {
        return Imgs;
    }

    public void setImgs(List<ImgsBean> imgs) {
        Imgs = imgs;
    }

    public List<CommentBean> getLisComment() {
        return lisComment;
    }

    /**
     * Needs this. because the parameter has exactly the field's name, unlike the other setters,
     * whose parameters start lower-case where the fields start upper-case.
     */
    public void setLisComment(List<CommentBean> lisComment) {
        this.lisComment = lisComment;
    }

    public int getIsCare() {
        return IsCare;
    }

    public void setIsCare(int isCare) {
        IsCare = isCare;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }

    public int getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        IsDeleted = isDeleted;
    }
}
