/*
 * Stores a list of MenuModel key-value pairs in the AppMenu table of a database the caller passes
 * in and keeps, since no method here closes it. insert clears the table and then writes the rows,
 * and getAll reads every row back as new models.
 */
package com.app.sister.bean.system;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class MenuDB {

	private final String TABLE_NAME = "AppMenu";

	private void deleteAll(SQLiteDatabase db){
		db.delete(TABLE_NAME, "", null);
	}
	
	public void insert(List<MenuModel> menu, SQLiteDatabase db){
		// Deleting first keeps rows from an earlier call from sitting beside the new ones.
		deleteAll(db);
		for(MenuModel m : menu)
			this.add(m, db);
	}
	
	private void add(MenuModel m, SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		cv.put("AttrKey", m.getAttrKey());
		cv.put("AttrValue", m.getAttrValue());
		db.insert(TABLE_NAME, null, cv);
	}
	
	public List<MenuModel> getAll(SQLiteDatabase db) {
		List<MenuModel> list = new ArrayList<MenuModel>();
		Cursor c = db.rawQuery("select * from "+TABLE_NAME, null);
		while(c.moveToNext()){
			list.add(getModel(c));
		}
		c.close();
		return list;
	}
	
	/**
	 * Columns are looked up by name, so their order in the select * result does not matter.
	 */
	private MenuModel getModel(Cursor c){
		MenuModel m = new MenuModel();
		m.setAttrKey(c.getString(c.getColumnIndex("AttrKey")));
		m.setAttrValue(c.getString(c.getColumnIndex("AttrValue")));
		return m;
	}

}
