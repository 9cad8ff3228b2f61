/*
 * Carries one comment as mutable fields with plain getters and setters that neither check nor
 * convert values. The parent fields tie a comment to what it answers: ParentFloor, ParentContent
 * and ParentCommentId describe the replied-to item, while Floor places this comment in its own
 * sequence. Nothing here keeps these fields in step, so a caller that changes one reference must
 * update the others itself.
 */
package com.app.sister.bean.guimi;

public class CommentBean {
    private String CommentId;// 评论ID

    /**
     * An int rather than a boolean, so callers test its numeric value; a bean whose setter was
     * never called reads 0.
     */
    private int IsDeleted;// 是否已删除：0未删除,1已删除

    /**
     * Being an int, this reads 0 on a fresh bean, the same value used for a reply to the topic, so
     * an unset bean and a topic reply look alike.
     */
    private int ParentFloor;// 被评论楼层（0表示评论的是话题）

    private String ParentContent;// 被评论内容

    private String ParentCommentId;// 被评论ID

    private int Floor;// 楼层

    /**
     * IsPoster and IsBrother are booleans read through getIsPoster and getIsBrother rather than
     * is-prefixed accessors, and both read false until set.
     */
    private boolean IsPoster;// 是否楼主

    private boolean IsBrother;// 是否兄弟

    private int Sex;// 性别：1男，2女

    private String Content;// 内容

    /**
     * The time is held as a String, so no parsing or time-zone handling happens in this class.
     */
    private String CreatedDate;// 评论时间

    private String CreatedUserPhoto;// 评论用户头像

    private String CreatedUserID;// 评论用户ID

    private String CreatedUserName;// 评论用户昵称

    public String getCommentId() {
        return CommentId;
    }

    public void setCommentId(String commentId) {
        CommentId = commentId;
    }

    public int getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        IsDeleted = isDeleted;
    }

    public int getParentFloor() {
        return ParentFloor;
    }

    public void setParentFloor(int parentFloor) {
        ParentFloor = parentFloor;
    }

    public String getParentContent() {
        return ParentContent;
    }

    public void setParentContent(String parentContent) {
        ParentContent = parentContent;
    }

    public String getParentCommentId() {
        return ParentCommentId;
    }

    public void setParentCommentId(String parentCommentId) {
        ParentCommentId = parentCommentId;
    }

    public int getFloor() {
        return Floor;
    }

    public void setFloor(int floor) {
        Floor = floor;
    }

    public boolean getIsPoster() {
        return IsPoster;
    }

    public void setIsPoster(boolean isPoster) {
        IsPoster = isPoster;
    }

    public boolean getIsBrother() {
        return IsBrother;
    }

    public void setIsBrother(boolean isBrother) {
        IsBrother = isBrother;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getCreatedUserID() {
        return CreatedUserID;
    }

    public void setCreatedUserID(String createdUserID) {
        CreatedUserID = createdUserID;
    }

    public String getCreatedUserName() {
        return CreatedUserName;
    }

    public void setCreatedUserName(String createdUserName) {
        CreatedUserName = createdUserName;
    }

    public String getCreatedUserPhoto() {
        return CreatedUserPhoto;
    }

    public void setCreatedUserPhoto(String createdUserPhoto) {
        CreatedUserPhoto = createdUserPhoto;
    }

}
