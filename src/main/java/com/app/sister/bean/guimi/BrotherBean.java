/*
 * Holds one record as plain mutable state: each private field has a getter that returns it and a
 * setter that overwrites it, with no checks or derived values, so keeping the fields consistent
 * with each other is up to the code that fills the bean.
 */
package com.app.sister.bean.guimi;

import java.util.List;

public class BrotherBean {

    private int Evaluation;
    private String BrotherID;
    private String Specialty;
    private String Photo;
    private String NickName;
    private int Sex;
    private int IsPJ;
    /**
     * Stays null until setEvaluationItems is called, and that setter stores the caller's list
     * reference itself, so later changes to that list show through getEvaluationItems; the int
     * fields here read 0 until set.
     */
    private List<AssessBean> EvaluationItems;
    private String UserID;


    public int getEvaluation() {
        return Evaluation;
    }

    public void setEvaluation(int evaluation) {
        Evaluation = evaluation;
    }

    public String getBrotherID() {
        return BrotherID;
    }

    public void setBrotherID(String brotherID) {
        BrotherID = brotherID;
    }

    public String getSpecialty() {
        return Specialty;
    }

    public void setSpecialty(String specialty) {
        Specialty = specialty;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public int getIsPJ() {
        return IsPJ;
    }

    public void setIsPJ(int isPJ) {
        IsPJ = isPJ;
    }

    public List<AssessBean> getEvaluationItems() {
        return EvaluationItems;
    }

    public void setEvaluationItems(List<AssessBean> evaluationItems) {
        EvaluationItems = evaluationItems;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

}
