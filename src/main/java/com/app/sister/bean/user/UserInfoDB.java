/*
 * Caches user profiles in a local SQLite table named UserInfo, keyed by the UserID column. Every
 * write goes through update, which deletes and then re-inserts the row. Reads turn each row back
 * into a JsonUserInfo2 through getUserModel. The caller supplies the open database to every
 * method.
 */
package com.app.sister.bean.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class UserInfoDB {

	/**
	 * Writes one row with all five columns as strings; the result of db.insert is not checked, so
	 * a failed insert goes unnoticed.
	 */
	private void insert(SQLiteDatabase db,String userID,String userName,String userType,String userSex,String userPhoto){  
		ContentValues contentValues = new ContentValues();  
        contentValues.put("UserID",userID);  
        contentValues.put("UserName",userName);
        contentValues.put("UserType",userType);
        contentValues.put("UserSex",userSex);
        contentValues.put("UserPhoto",userPhoto);
        db.insert("UserInfo",null,contentValues);
    }
	
	/**
	 * Acts as a replace keyed by UserID: any existing row is removed first, so repeated calls
	 * never leave duplicates, and a new id is simply inserted.
	 */
	public void update(SQLiteDatabase db,String userID,String userName,String userType,String userSex,String userPhoto){  
		db.delete("UserInfo", "UserID=?",new String[]{userID});  
		this.insert(db,userID,userName,userType,userSex,userPhoto);  
    } 
	
	public void addList(SQLiteDatabase db,List<JsonUserInfo2> userList)
	{
		for(JsonUserInfo2 jsonUserInfo2:userList){
			// The two int flags are stored as text through String.valueOf and parsed back with
			// Integer.parseInt on read; the row key comes from getSearchUserId.
			this.update(db,jsonUserInfo2.getSearchUserId(),jsonUserInfo2.getNickName(),String.valueOf(jsonUserInfo2.getIsBrother()),String.valueOf(jsonUserInfo2.getBrotherSex()),jsonUserInfo2.getPhotoPath());
		}
	}
	
	public List<JsonUserInfo2> getUserList(SQLiteDatabase db,String[] arrUserID){
		List<JsonUserInfo2> userList = new ArrayList<JsonUserInfo2>();
		StringBuilder sb=new StringBuilder();
		// Builds one placeholder per id, so three ids give "UserID=?  OR UserID=? OR UserID=?",
		// bound in order to arrUserID.
		for(int i=0;i<arrUserID.length;i++){
			if(i!=0){
				sb.append(" OR UserID=?");
			} else {
				sb.append("UserID=? ");
			}
		}
		Cursor cursor = db.rawQuery("Select * from UserInfo where ("+sb+")",arrUserID);
		while (cursor.moveToNext()){
			userList.add(getUserModel(cursor));
		}
		cursor.close();
		return userList;
	}
	
	private JsonUserInfo2 getUserModel(Cursor cursor)
	{
		JsonUserInfo2 userInfo=new JsonUserInfo2();
		userInfo.setUserId(cursor.getString(cursor.getColumnIndex("UserID")));
		userInfo.setNickName(cursor.getString(cursor.getColumnIndex("UserName")));
		userInfo.setIsBrother(Integer.parseInt(cursor.getString(cursor.getColumnIndex("UserType"))));
		// The UserSex column is parsed only when UserType is non-zero; otherwise the sex is forced
		// to 0 whatever was stored.
		if(userInfo.getIsBrother()!=0){
			userInfo.setBrotherSex(Integer.parseInt(cursor.getString(cursor.getColumnIndex("UserSex"))));
		} else {
			userInfo.setBrotherSex(0);
		}
		
		userInfo.setPhotoPath(cursor.getString(cursor.getColumnIndex("UserPhoto")));
		return userInfo;
	}
	
	
	public JsonUserInfo2 getUserInfo(SQLiteDatabase db,String userID)
	{
		JsonUserInfo2 userInfo = null;
		Cursor cursor = db.query("UserInfo",new String[]{"UserID","UserName","UserType","UserSex","UserPhoto"},"UserID=?",new String[]{userID},null,null,null);  
		// Returns null when no row matches; at most the first matching row is read.
		if (cursor.moveToNext()){
			userInfo=getUserModel(cursor);
		}
		cursor.close();
		return userInfo;
	}
	
		
}
