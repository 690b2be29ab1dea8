/*
 * Keeps user profiles in a USER table of a SQLite database, opened once behind a lazily created
 * shared instance, and lists, reads and reorders those rows. The untyped mDB field is cast to
 * whatever each method needs: SQLiteDatabase for the table methods, ContentProviderClient for
 * close and query, and Activity for the ad SDK callback. getInstance must run first for the table
 * methods to find a database in mDB. updateOrder reads neighbours from a list view and gives the
 * moved row an order_id halfway between them, pushing later rows forward when no gap is left. The
 * class also logs profile installer result codes.
 */
package app.fortune;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.Log;


import com.igaworks.ssp.SdkInitListener;

import ads.ui.AdSdkConfig;
import ui.ProfileCallback;
import ui.Item;
import ui.ScrollListView;
import app.lang.AppUtils;
import app.sqlite.DatabaseConfig;
import app.sqlite.OpenHelperFactory;
import app.sqlite.SupportDatabase;
import model.CalendarUtil;
import model.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 애플리케이션 사용자 정보를 관리합니다.
 */
public final class UserStore implements ProfileCallback, SdkInitListener {

	/**
	 * 인스턴스 변수.
	 */
	public static UserStore instance;
	
	/** 데이타베이스 또는 위임 대상 객체. */
	public Object mDB;

	/**
	 * Each method casts mDB to the type it expects, so the object passed here decides which
	 * methods can be called.
	 */
	public UserStore(Object target) {
		mDB = target;
	}
	
	/**
	 * Synchronized so that two threads cannot both open the database. Any failure returns null and
	 * leaves instance unset, so a later call tries again.
	 */
	public static synchronized UserStore getInstance() {
		try {
			if (instance == null) {
				UserStore store = new UserStore();
				// The no-argument constructor leaves mDB null, so a new store always opens the
				// database here.
				if (store.mDB == null) {
					SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(app.fortune.AppUtils.dreamDbPath, null);
					store.mDB = database;
					StringBuilder buf = new StringBuilder(1024);
					// IF NOT EXISTS lets this statement run on every first creation without
					// failing when the table is already there.
					buf.append("CREATE TABLE IF NOT EXISTS USER (");
					buf.append("\t_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
					//  ID
					buf.append("\tname VARCHAR(100) NOT NULL, ");
					//  이름
					buf.append("\tsex INTEGER NOT NULL, ");
					//  성별
					buf.append("\tbirthday VARCHAR(10) NOT NULL, ");
					//  생년월일
					buf.append("\tbirth_time INTEGER NOT NULL, ");
					//  출생시간
					buf.append("\tbirth_type INTEGER NOT NULL, ");
					//  생일 유형
					buf.append("\tblood INTEGER NOT NULL, ");
					//  혈액형
					buf.append("\ttype INTEGER NOT NULL, ");
					//  유형
					buf.append("\twrite_time VARCHAR(25) NOT NULL, ");
					//  저장일자
					buf.append("\torder_id LONG NOT NULL ");
					//  사용자 순서
					buf.append(") ");
					database.execSQL(buf.toString());
				}
				// instance is assigned only after the table statement succeeded.
				instance = store;
			}
		} catch (Exception e) {
			return null;
		}
		return instance;
	}
	
	/**
	 * Vector 객체로 생성합니다.
	 * @param append_used_user 현재 사용자 제외여부
	 */
	public Vector getUsers(Context context, boolean append_used_user) {

		/** 결과를 반환합니다. */
		Vector result = new Vector();
		
		/** 프리퍼런스. */
		UserInfo user = app.fortune.AppUtils.getCurrentUser(context);
		
		/** 커서. */
		Cursor cur = null;
		
		/** 코드. */
		StringBuilder code = new StringBuilder(1024);

		try {
			/** SQL 코드 . */
			code.append("SELECT _id, name, sex, birthday, ");
			code.append("birth_time, birth_type, blood, ");
			code.append("type, order_id FROM USER ");
			// Only rows with type 0 are listed, in ascending order_id, which is the order that
			// updateOrder maintains.
			code.append("WHERE type = 0 ");
			code.append("ORDER BY order_id");
			cur = ((SQLiteDatabase) mDB).rawQuery(code.toString(), null);

			/** 필드 . */
			int id = 0;
			String name = null;
			int sex = 0;
			String birthday = null;
			int birth_time = 0;
			int birth_type = 0;
			int blood = 0;
			int type = 0;
			long order_id = 0;

			/** 조회 . */
			while (cur.moveToNext()) {
				id = cur.getInt(0);
				name = cur.getString(1);
				sex = cur.getInt(2);
				birthday = cur.getString(3);
				birth_time = cur.getInt(4);
				birth_type = cur.getInt(5);
				blood = cur.getInt(6);
				type = cur.getInt(7);
				order_id = cur.getLong(8);
				
				/** 년 월 일. */
				int[] yyyy_MM_dd = CalendarUtil.parseDate(birthday);

				/** 날짜를 잘못된 경우. */
				if (yyyy_MM_dd == null) {
					// Rows whose birthday cannot be parsed are dropped from the list.
					continue;
				}

				/** 년 . */
				int year = yyyy_MM_dd[0];
				
				/** 월 . */
				int month = yyyy_MM_dd[1];
				
				/** 일 . */
				int day = yyyy_MM_dd[2];

				/** 사용자 객체 생성. */
				UserInfo item = new UserInfo();
				item.id = id;
				item.name = name;
				item.sex = sex;
				item.year = year;
				item.month = month;
				item.day = day;
				item.birthTime = birth_time;
				item.birthType = birth_type;
				item.orderId = order_id;

				/** 현재 사용자 제외. */
				if (user != null && user.id == id) {
					// When append_used_user is true, the row of the current user is left out; when
					// it is false, or no current user is set, every row is kept.
					if (append_used_user == true) {
						continue;
					}
				}

				/** 결과 추가. */
				result.add(item);
			}

		} catch (Exception e) {

		} finally {
			// Exceptions are swallowed, so the caller gets the rows read before the failure,
			// possibly none, and the cursor is closed in every case.
			AppUtils.closeCursor(cur);
		}

		return result;
	}
	
	/**
	 * 사용자 정보를 조회합니다.
	 */
	public UserInfo getUser(int id) {

		/** 결과를 반환합니다. */
		UserInfo result = null;

		/** 커서. */
		Cursor cur = null;

		/** 코드. */
		StringBuilder code = new StringBuilder(1024);

		/** 아규먼트. */
		String[] args = new String[1];
		args[0] = String.valueOf(id);
		
		try {

			/** SQL 코드 . */
			code.append("SELECT _id, name, sex, birthday, ");
			code.append("birth_time, birth_type, blood, ");
			code.append("type, order_id FROM USER ");
			code.append("WHERE _id = ?");
			// _id is the primary key, so at most one row comes back and the loop returns on the
			// first one.
			cur = ((SQLiteDatabase) mDB).rawQuery(code.toString(), args);

			/** 필드 . */
			int user_id = id;
			String name = null;
			int sex = 0;
			String birthday = null;
			int birth_time = 0;
			int birth_type = 0;
			int blood = 0;
			int type = 0;
			long order_id = 0;

			/** 조회 . */
			while (cur.moveToNext()) {
				name = cur.getString(1);
				sex = cur.getInt(2);
				birthday = cur.getString(3);
				birth_time = cur.getInt(4);
				birth_type = cur.getInt(5);
				blood = cur.getInt(6);
				type = cur.getInt(7);
				order_id = cur.getLong(8);

				/** 년 월 일. */
				int[] yyyy_MM_dd = CalendarUtil.parseDate(birthday);

				/** 날짜를 잘못된 경우. */
				if (yyyy_MM_dd == null) {
					// An unparseable birthday is reported as null, the same as a missing id.
					return null;
				}

				/** 년 . */
				int year = yyyy_MM_dd[0];
				
				/** 월 . */
				int month = yyyy_MM_dd[1];
				
				/** 일 . */
				int day = yyyy_MM_dd[2];

				/** 사용자 설정. */
				result = new UserInfo();
				result.id = user_id;
				result.name = name;
				result.sex = sex;
				result.year = year;
				result.month = month;
				result.day = day;
				result.birthTime = birth_time;
				result.birthType = birth_type;
				result.orderId = order_id;

				return result;
			}

		} catch (Exception e) {
			return null;
		} finally {
			AppUtils.closeCursor(cur);
		}

		return null;
	}
	
	public long getMaxOrderId() {
		/** 최대 값. */
		long result = 0;
		
		/** 커서. */
		Cursor cur = null;

		/** 코드. */
		StringBuilder code = new StringBuilder(1024);

		try {

			/** SQL 코드 . */
			code.append("SELECT MAX(order_id) AS order_id FROM USER");
			cur = ((SQLiteDatabase) mDB).rawQuery(code.toString(), null);

			/** 조회 . */
			while (cur.moveToNext()) {
				// MAX yields a single row; 0 is returned on error or when no row comes back.
				result = cur.getLong(0);
				return result;
			}

		} catch (Exception e) {
			return 0;
		} finally {
			AppUtils.closeCursor(cur);
		}

		return 0;
	}
	
	/**
	 * 순서번호를 업데이트합니다.
	 */
	public void updateOrder(ScrollListView list, int index) {
		/** 이전 객체들. */
		UserInfo pre = null;
		
		/** 현재 객체들. */
		UserInfo cur = null;
		
		/** 다음 객체들. */
		UserInfo next = null;
		
		/** 프리 인덱스. */
		int pre_index = index - 1;
		
		// The previous item is read from the adapter while holding the list's lock. Any exception
		// leaves pre null, and its order then counts as 0.
		try {
			Item item;
			synchronized (list) {
				item = list.adapter.getItem(pre_index);
			}
			pre = (UserInfo) item;
		} catch (Exception e) {
		}
		
		try {
			cur = (UserInfo) list.getItemAt(index);
		} catch (Exception e) {
		}

		/** 다음 인덱스. */
		int next_index = index + 1;
		
		try {
			next = (UserInfo) list.getItemAt(next_index);
		} catch (Exception e) {
		}
		
		/** 객체가 없는 경우. */
		if (cur == null) {
			return;
		}
		
		/** 프리 순서번호. */
		long pre_order = 0;
		
		if (pre != null) {
			pre_order = pre.orderId;
		}
		
		/** 다음 순서번호. */
		long next_order = 0;
		
		if (next != null) {
			next_order = next.orderId;
		} else {
			/** 최대 순선 번호. */
			next_order = getMaxOrderId();
			
			/** 최대 값. */
			long integer_max_order = Integer.MAX_VALUE;
			
			// For the last item, the upper bound is the current maximum plus Integer.MAX_VALUE.
			// Example: with pre 100 and max 100, next_order is 2147483747 and the new order is
			// (100 + 2147483747) / 2 = 1073741923.
			next_order += integer_max_order;
		}

		/** 순서번호를 업데이트합니다. */
		long order = (pre_order + next_order) / 2;

		/** 순서번호가 증가 되지 않는다면. */
		if (order == pre_order || order == next_order) {
			
			// With no gap left, this row takes next_order and the recursion moves the following
			// row forward in turn. This repeats one index at a time until a midpoint fits or no
			// item exists at the index. The in-memory orderId is set as well, so a later read of
			// this item sees the new value.
			cur.orderId = next_order;
			
			/** 아규먼트. */
			String[] args = new String[2];
			args[0] = String.valueOf(next_order);
			args[1] = String.valueOf(cur.id);
			((SQLiteDatabase) mDB).execSQL("UPDATE USER SET order_id = ? WHERE _id = ?", args);
			
			updateOrder(list, next_index);
		} else {
			cur.orderId = order;
			
			/** 아규먼트. */
			String[] args = new String[2];
			args[0] = String.valueOf(order);
			args[1] = String.valueOf(cur.id);
			((SQLiteDatabase) mDB).execSQL("UPDATE USER SET order_id = ? WHERE _id = ?", args);
		}
	}
	
	/**
	 * 다른 사용자 정보를 출력합니다.
	 */
	public UserInfo findOtherUser(Context context) {

		/** 프리퍼런스. */
		UserInfo used = app.fortune.AppUtils.getCurrentUser(context);
		
		/** 사용자. */
		UserInfo user = null;
		
		// The list includes the current user here, and filtering happens in the loop.
		Vector items = this.getUsers(context, false);
		
		// Uses the full list, including the current user, and returns the first one with a
		// different id, or the first one when no current user is set.
		for (int i = 0; i < items.size(); i++) {
			user = (UserInfo) items.elementAt(i);
			if (used == null || used.id != user.id) {
				return user;
			}
		}
		
		// null when there are no listed users or the only one is the current user.
		return null;
	}

	/**
	 * Maps a result code to its name and logs it at debug level. Codes 6, 7 and 8 are logged as
	 * errors with data cast to Throwable, so for them data must be a Throwable or null. Example:
	 * code 7 logs RESULT_IO_EXCEPTION at error level; code 9 or any unknown code logs an empty
	 * message.
	 */
	public void onResultReceived(int code, Serializable data) {
		String message;
		switch (code) {
			case 1:
				message = "RESULT_INSTALL_SUCCESS";
				break;
			case 2:
				message = "RESULT_ALREADY_INSTALLED";
				break;
			case 3:
				message = "RESULT_UNSUPPORTED_ART_VERSION";
				break;
			case 4:
				message = "RESULT_NOT_WRITABLE";
				break;
			case 5:
				message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
				break;
			case 6:
				message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
				break;
			case 7:
				message = "RESULT_IO_EXCEPTION";
				break;
			case 8:
				message = "RESULT_PARSE_EXCEPTION";
				break;
			case 10:
				message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
				break;
			case 11:
				message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
				break;
			default:
				message = "";
				break;
		}
		/** 오류 결과는 예외와 함께 기록합니다. */
		if (code != 6 && code != 7 && code != 8) {
			Log.d("ProfileInstaller", message);
		} else {
			Log.e("ProfileInstaller", message, (Throwable) data);
		}
	}

	public void close() {
		// Requires mDB to hold a ContentProviderClient; a null mDB is left alone.
		ContentProviderClient client = (ContentProviderClient) mDB;
		if (client != null) {
			client.release();
		}
	}

	public Object get() {
		// Throwing null raises a NullPointerException, so every call ends with that exception.
		throw null;
	}

	public void onDiagnosticReceived() {
		Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
	}

	public Cursor query(Uri uri, String[] projection, String[] selectionArgs) {
		ContentProviderClient client = (ContentProviderClient) mDB;
		if (client == null) {
			return null;
		}
		try {
			// The selection is fixed to one placeholder, so selectionArgs supplies its single
			// value. A RemoteException is logged and turned into null, the same as a missing
			// client.
			return client.query(uri, projection, "query = ?", selectionArgs, null, null);
		} catch (RemoteException e) {
			Log.w("FontsProvider", "Unable to query the content provider", e);
			return null;
		}
	}

	/**
	 * 이모지 처리를 위한 키 리스너를 반환합니다.
	 */
	public KeyListener getKeyListener(KeyListener listener) {
		// Every path returns the given listener unchanged, null included.
		if (!(listener instanceof NumberKeyListener)) {
				if (listener == null) {
					listener = null;
				} else if (!(listener instanceof NumberKeyListener)) {
				}
		}
		return listener;
	}

	@Override
	public void onInitializationFinished() {
		// Casts mDB to Activity, so this callback expects a store built with an Activity as its
		// target.
		AdSdkConfig.getInstance((Activity) mDB);
	}


	/**
	 * Leaves mDB null; getInstance opens the database into it.
	 */
	public UserStore() {
	}
}
