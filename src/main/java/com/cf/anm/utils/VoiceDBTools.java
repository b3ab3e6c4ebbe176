/*
 * Opens an SQLite database with three tables for received voice messages, intercom text messages
 * and pushed messages. onCreate and onUpgrade both build the tables through createDB. The helper
 * methods run SQL or queries against the writable or readable database.
 */
package com.cf.anm.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 音频数据库操作类
 *
 */
public class VoiceDBTools extends SQLiteOpenHelper{
	//数据库名称
	private static String DATABASE_NAME = "voice.db";		
	
	//构造方法
	public VoiceDBTools(Context context,int version) {
		// The caller passes the schema version, which decides whether onUpgrade runs.
		super(context, DATABASE_NAME, null, version);
	}
	
	//第一次创建数据库的时候调用
	public void onCreate(SQLiteDatabase db) {
		createDB(db);
	}
	
	//执行SQL
	public void execSQL(String sql,Object[] bindArgs){
		this.getWritableDatabase().execSQL(sql,bindArgs);
	}
	
	public void deleteSql(String sql) {
		this.getWritableDatabase().execSQL(sql);
	}
	
	//查询
	public Cursor query(String sql,String[] bindArgs){
		Cursor cursor = null;
		try {
			// Returns null if the query throws, so callers must check for null and close any
			// cursor they get.
			cursor = getReadableDatabase().rawQuery(sql, bindArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}
	
	//数据库升级方法
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {		
		//按新版本号升级：版本2删表重建，版本3迁移旧表数据到新表
		switch (newVersion) {
		case 2:
			String sql="DROP TABLE voice.voice";
			db.execSQL(sql);
			createDB(db);		
			break;

		case 3:
			  // The old tables are renamed first so createDB can make new ones with the same names
			  // before the rows are copied back.
			  sql="alter table voiceMsg rename to _temp_voiceMsg";
			  db.execSQL(sql);
			  sql="alter table voiceCharactersMsg rename to _temp_voiceCharactersMsg";
			  db.execSQL(sql);
			  sql="alter table voicePushMsg rename to _temp_voicePushMsg";
			  db.execSQL(sql);
			  createDB(db);
			  // The extra ' ' value fills the last new voiceMsg column, which only works if the
			  // old table had exactly one column fewer. The other two tables must match column for
			  // column.
			  sql="insert into voiceMsg select *,' ' from _temp_voiceMsg";
			  db.execSQL(sql);
			  sql="insert into voiceCharactersMsg select * from _temp_voiceCharactersMsg";
			  db.execSQL(sql);
			  sql="insert into voicePushMsg select * from _temp_voicePushMsg";
			  db.execSQL(sql);
			  sql="DROP TABLE _temp_voiceMsg";
			  db.execSQL(sql);
			  sql="DROP TABLE _temp_voiceCharactersMsg";
			  db.execSQL(sql);
			  sql="DROP TABLE _temp_voicePushMsg";
			  db.execSQL(sql);
			break;
		default:
			break;
		}

	}
	
	/**
	 * Throws if a table already exists, so the names must be free beforehand. The NOT NULL ON
	 * CONFLICT FAIL columns make an insert fail when they get null.
	 */
	public void createDB(SQLiteDatabase db) {
		//接听语音库
		String sql="create table [voiceMsg](" +
				"[_id] INTEGER PRIMARY KEY AUTOINCREMENT," +
				"[voiceMsg_name] VARCHAR(20) NOT NULL ON CONFLICT FAIL," +
				"[voiceMsg_filePath] VARCHAR(100) NOT NULL ON CONFLICT FAIL," + 
				"[voiceMsg_date] VARCHAR(50) NOT NULL ON CONFLICT FAIL,"+
				"[voiceMsg__memory_size] VARCHAR(100) NOT NULL ON CONFLICT FAIL,"+
				"[voiceMsg_length]  INTEGER NOT NULL ON CONFLICT FAIL,"+ 
				"[voiceMsg_isPlay]  INTEGER NOT NULL ON CONFLICT FAIL,"+ 
				"[voiceMsg_downPath] VARCHAR(100)," +					
				"[voiceMsg_depict] VARCHAR(100)," +
				"[userId] VARCHAR(10)," +
				"[msgcontext] VARCHAR(50)," +
				"[voiceMsg_downDate] VARCHAR(50))";
		
		db.execSQL(sql);
		
		//对讲语音库
		sql="create table [voiceCharactersMsg](" +
				"[_id] INTEGER PRIMARY KEY AUTOINCREMENT," +
				"[voiceCharactersMsg_sendTime] VARCHAR(50) NOT NULL ON CONFLICT FAIL," +
				"[voiceCharactersMsg_context] VARCHAR(300) NOT NULL ON CONFLICT FAIL,"+
				"[voiceName] VARCHAR(50),"+
				"[userId] VARCHAR(10))";
		db.execSQL(sql);
		
		//推送消息盒数据库
		sql="create table [voicePushMsg](" +
				"[_id] INTEGER PRIMARY KEY AUTOINCREMENT," +
				"[voicePushMsg_context] VARCHAR(50) NOT NULL ON CONFLICT FAIL," +
				"[voiceCharactersMsg_id] INTEGER,"+
				"[userId] VARCHAR(10))";
		db.execSQL(sql);
	}
}
