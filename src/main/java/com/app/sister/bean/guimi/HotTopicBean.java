/*
 * Holds one topic entry together with its group fields (TribeID, TribeName, TribeLogo) and author
 * details as mutable fields behind plain getters and setters. Besides the raw fields it has three
 * text fields, GroupInfo, CommentCountDec and TopImgPath, declared after the others. None of them
 * is computed from the rest inside the class, so whoever fills the bean must set them alongside
 * CommentCount and CreatedDate.
 */
package com.app.sister.bean.guimi;

public class HotTopicBean {


    private String TribeID;

    private String TribeName;

    private String TribeLogo;

    private String TopicID;

    private String Title;

    private String Content;

    private int CommentCount;

    private String NickName;

    private String Photo;

    private int Sex;

    /**
     * An int, unlike the boolean field of the same name in CommentBean, so code copying between
     * the two types must convert the value.
     */
    private int IsBrother;

    /**
     * Being an int, this reads 0 on a bean whose setter was never called.
     */
    private int IsFirst;// 0否1是

    private String CreatedDate;

    public String getTribeID() {
        return TribeID;
    }

    public void setTribeID(String tribeID) {
        TribeID = tribeID;
    }

    public String getTribeName() {
        return TribeName;
    }

    public void setTribeName(String tribeName) {
        TribeName = tribeName;
    }

    public String getTribeLogo() {
        return TribeLogo;
    }

    public void setTribeLogo(String tribeLogo) {
        TribeLogo = tribeLogo;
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

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public int getIsBrother() {
        return IsBrother;
    }

    public void setIsBrother(int isBrother) {
        IsBrother = isBrother;
    }

    public int getIsFirst() {
        return IsFirst;
    }

    public void setIsFirst(int isFirst) {
        IsFirst = isFirst;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }


    /**
     * Set by the caller as one string; the class does not build it from CreatedDate or from any
     * count.
     */
    private String GroupInfo;//发送时间 + 话题数

    public String getGroupInfo() {
        return GroupInfo;
    }

    public void setGroupInfo(String groupInfo) {
        GroupInfo = groupInfo;
    }

    /**
     * A text form of the comment count kept apart from the int CommentCount; setCommentCount does
     * not touch it, so the two only agree when both are set.
     */
    private String CommentCountDec;

    public String getCommentCountDec() {
        return CommentCountDec;
    }

    public void setCommentCountDec(String commentCountDec) {
        CommentCountDec = commentCountDec;
    }


    private String TopImgPath;//话题Top图片路径

    public String getTopImgPath() {
        return TopImgPath;
    }

    public void setTopImgPath(String topImgPath) {
        TopImgPath = topImgPath;
    }
}
