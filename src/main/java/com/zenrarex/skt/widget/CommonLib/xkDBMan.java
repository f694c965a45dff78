/*
 * Stores widget memos, child records and contact records in one local SQLite database, and keeps a
 * debug flag in shared preferences. Every database method locks on the shared DBManager instance,
 * opens a database from it, runs one query or write, then closes the cursor and database in its
 * finally block. Both static fields start null and must be assigned before use. An SQLiteException
 * inside a method is passed to xkDebug.e and printed, and the caller gets an empty string, null or
 * false instead. DBManager defines the three tables: onCreate builds them, and onUpgrade re-runs
 * the same CREATE statements, ignoring the ones that fail.
 */
package com.zenrarex.skt.widget.CommonLib;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenrarex.skt.widget.ChildrenInfo;
import com.zenrarex.skt.widget.ContactInfo;
import com.zenrarex.skt.widget.UI.Favorite.FavoritePhoneNumData;
import com.zenrarex.skt.widget.UI.Favorite.FavoriteTitleData;
import com.zenrarex.skt.widget.UI.Memo.MemoWidgetData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class xkDBMan
{
	/**
	 * Backs SetDebug and IsDebug. Until it is assigned, both of them throw NullPointerException.
	 */
	public static SharedPreferences	m_Preference	= null;	
	/**
	 * Serves both as the helper that opens the database and as the lock object for every database
	 * method. While it is null, each synchronized block throws NullPointerException.
	 */
	public static DBManager			m_DBMan			= null;

	public static String PREFERENCE_DEBUG = "Debug";
	
	// SharedPreference에 Debug 모드 설정/해제 (UI쓰레드에서 막 동작하면 안됨)
	public static boolean SetDebug(boolean bOn)
	{
	    SharedPreferences.Editor spe = null;
	    
	    spe = m_Preference.edit();
		spe.putBoolean(PREFERENCE_DEBUG, bOn);
		// commit() writes to storage before returning and reports whether the write succeeded,
		// which is what this method returns.
		return spe.commit();
	}
	
	// Debug 모드 여부 반환
	public static boolean IsDebug()
	{
	    // Returns false when the flag has never been stored.
	    return m_Preference.getBoolean(PREFERENCE_DEBUG, false);	    
	}

	/**
	 * Inserts one memo row, and the _ID is assigned by AUTOINCREMENT. The Image column is left
	 * NULL. A failure is only logged, so the caller gets no signal. strDate must follow
	 * "yyyy-MM-dd HH:mm:ss" for GetWidgetMemoDatas to turn it into a timestamp.
	 */
	public static void InsertWidgetMemo(String strName, String strContent, String strDate)
	{
		SQLiteDatabase sdb = null;

		// Each method closes the database when it finishes, so holding this lock keeps one method
		// from closing the database while another is still using it.
		synchronized (m_DBMan)
		{
			// 데이터베이스 얻는다.
			try
			{
				sdb = m_DBMan.getWritableDatabase();

				ContentValues cv = new ContentValues();

				cv.put("Content", strContent);
				cv.put("Name", strName);
				cv.put("Date", strDate);
				sdb.insertOrThrow("WidgetMemo", null, cv);
			}
			catch (SQLiteException e)
			{
				xkDebug.e(e.getMessage());
				e.printStackTrace();
			}
			finally
			{
				// The database is closed after every call, so the next call opens it again through
				// m_DBMan.
				if (sdb != null)
					sdb.close();
			}
		}
	}

	/**
	 * Returns the Content of the memo whose _ID matches, or an empty string when no row matches or
	 * the query throws. A null strID is bound as the text "null", so it matches nothing.
	 */
	public static String GetWidgetMemo(String strID)
	{
		SQLiteDatabase sdb = null;
		Cursor c = null;

		synchronized (m_DBMan)
		{
			try
			{
				sdb = m_DBMan.getReadableDatabase();

				String strQuery = "SELECT Content FROM WidgetMemo WHERE _ID=?";

				c = sdb.rawQuery(strQuery, new String[] { String.valueOf(strID) });

				if (c == null)
					return "";

				int nCnt = c.getCount();

				// 데이터가 없으면 넘긴다
				if (nCnt == 0)
					return "";

				// _ID is the primary key, so at most one row matches and the first row is the
				// answer.
				c.moveToNext();
				// The return value is read before the finally block runs, so closing the cursor
				// afterwards does not affect it.
				return c.getString(0);
			}
			catch (SQLiteException e)
			{
				xkDebug.e(e.getMessage());
				e.printStackTrace();
			}
			finally
			{
				if (c != null)
					c.close();

				if (sdb != null)
					sdb.close();
			}
		}

		// Reached only after a caught SQLiteException.
		return "";
	}

	/**
	 * Returns every memo, newest first by descending _ID. It returns null rather than an empty
	 * list when the table is empty or the query throws.
	 */
	public static ArrayList<MemoWidgetData> GetWidgetMemoDatas()
	{
		SQLiteDatabase sdb = null;
		Cursor c = null;

		synchronized (m_DBMan)
		{
			try
			{
				sdb = m_DBMan.getReadableDatabase();

				String strQuery = "SELECT * FROM WidgetMemo ORDER BY _ID DESC";

				c = sdb.rawQuery(strQuery, null);

				if (c == null)
					return null;

				int nCnt = c.getCount();

				// 데이터가 없으면 넘긴다
				if (nCnt == 0)
					return null;

				// The reads below use column positions from SELECT *, in CREATE order: _ID 0, Name
				// 1, Content 2, Date 3. Adding or reordering columns in the CREATE statement would
				// shift these positions.
				ArrayList<MemoWidgetData> arrContent = new ArrayList<MemoWidgetData>();

				// 모든 쿼리 결과를 액세스
				while (c.moveToNext())
				{
					// 쿼리 결과값 구하기
					String strContent = c.getString(2); // Content 구하기
					String strDate = c.getString(3); // Date 구하기
					String strName = c.getString(1); // Name 구하기
					int nID = c.getInt(0); // ID 구하기

					// DateTime 을 long 형으로 변환
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date date = null;
					// Stays -1 when Date does not match the pattern. For example, a value holding
					// only the date part throws ParseException. When parsing succeeds, the value
					// is milliseconds since the epoch, read in the device's default time zone.
					long nDate = -1;
					try
					{
						date = sdf.parse(strDate);
						nDate = date.getTime();
					}
					catch (ParseException e)
					{
						e.printStackTrace();
					}

					// 데이터 클래스로 등록
					MemoWidgetData Data = new MemoWidgetData(nID, strName, strContent, nDate, false);

					// Content 리스트로 추가
					arrContent.add(Data);
				}

				return arrContent;
			}
			catch (SQLiteException e)
			{
				xkDebug.e(e.getMessage());
				e.printStackTrace();
			}
			finally
			{
				if (c != null)
					c.close();

				if (sdb != null)
					sdb.close();
			}

			// Reached only after a caught SQLiteException.
			return null;
		}
	}

	/**
	 * Removes every memo row and then runs VACUUM to shrink the file. Returns false only when
	 * either statement throws. AUTOINCREMENT keeps its counter, so IDs after this continue above
	 * the highest one ever used.
	 */
	public static boolean DeleteAllWidgetMemo()
	{
		SQLiteDatabase sdb = null;

		synchronized (m_DBMan)
		{
			try
			{
				sdb = m_DBMan.getWritableDatabase();

				// 테이블 데이터 모두삭제
				sdb.execSQL("DELETE FROM 'WidgetMemo'");

				// 테이블 전체 초기화
				sdb.execSQL("VACUUM");
			}
			catch (SQLiteException e)
			{
				xkDebug.e(e.getMessage());
				e.printStackTrace();

				return false;
			}
			finally
			{
				if (sdb != null)
					sdb.close();
			}

			return true;
		}
	}

	/**
	 * Returns the Code of the first WeatherRegion row whose Region matches. It returns an empty
	 * string when nothing matches or the query fails.
	 */
	public static String GetRegionCode(String strRegion)
	{
		SQLiteDatabase sdb = null;
		Cursor c = null;

		synchronized (m_DBMan)
		{
			try
			{
				sdb = m_DBMan.getReadableDatabase();

				String strQuery = "SELECT Code FROM WeatherRegion WHERE Region=?";

				c = sdb.rawQuery(strQuery, new String[] { String.valueOf(strRegion) });

				if (c == null)
					return "";

				int nCnt = c.getCount();

				// 데이터가 없으면 넘긴다
				if (nCnt == 0)
					return "";

				c.moveToNext();
				return c.getString(0);
			}
			catch (SQLiteException e)
			{
				xkDebug.e(e.getMessage());
				e.printStackTrace();
			}
			finally
			{
				if (c != null)
					c.close();

				if (sdb != null)
					sdb.close();
			}
		}

		return "";
	}

	/**
	 * Inserts one child row from Data, plus the given profile path.
	 */
	public static void InsertChildrenData(ChildrenInfo Data, String strProfilePath, String strFavoriteNum)
	{
		SQLiteDatabase sdb = null;

		synchronized (m_DBMan)
		{
			// 데이터베이스 얻는다.
			try
			{
				sdb = m_DBMan.getWritableDatabase();

				ContentValues cv = new ContentValues();

				cv.put(DBManager.COL_CHILDPRODUCT, Data.GetChildProduct());
				cv.put(DBManager.COL_CHILDNAME, Data.GetChildName());
				cv.put(DBManager.COL_CHILDPHONENUM, Data.GetChildPhoneNum());
				cv.put(DBManager.COL_CHILDEMAIL, Data.GetChildEmail());
				cv.put(DBManager.COL_CHILDSEX, Data.GetChildSex());
				cv.put(DBManager.COL_ALLOWTIME, Data.GetAllowTime());
				cv.put(DBManager.COL_USEDTIME, Data.GetUsedTime());
				cv.put(DBManager.COL_CHILDPROFILEPATH, strProfilePath);
				// An empty or null favorite number is not written, so the column stays NULL.
				// GetChildrenFavoritePhoneNum depends on this through its NOT NULL filter.
				if(strFavoriteNum != null && !"".equalsIgnoreCase(strFavoriteNum))
					cv.put(DBManager.COL_FAVORITEPHONENUM, strFavoriteNum);

				// 실질적으로 위에서 준비된 값들로 insert쿼리가 만들어진다.
				sdb.insertOrThrow("ChildrenData", null, cv);
			}
			catch (SQLiteException e)
			{
				xkDebug.e(e.getMessage());
				e.printStackTrace();
			}
			finally
			{
				if (sdb != null)
					sdb.close();
			}
		}
	}

	/**
	 * Clears ChildrenData in the same way DeleteAllWidgetMemo clears WidgetMemo, returning false
	 * only on SQLiteException.
	 */
	public static boolean DeleteAllChildrenData()
	{
		SQLiteDatabase sdb = null;

		synchronized (m_DBMan)
		{
			try
			{
				sdb = m_DBMan.getWritableDatabase();

				// 테이블 데이터 모두삭제
				sdb.execSQL("DELETE FROM 'ChildrenData'");

				// 테이블 전체 초기화
				sdb.execSQL("VACUUM");
			}
			catch (SQLiteException e)
			{
				xkDebug.e(e.getMessage());
				e.printStackTrace();

				return false;
			}
			finally
			{
				if (sdb != null)
					sdb.close();
			}

			return true;
		}
	}

	/**
	 * Returns each distinct ChildEmail once. It returns null when the table is empty or the query
	 * throws. Rows with no email contribute a single null entry.
	 */
	public static ArrayList<String> GetChildrenEmails()
	{
		SQLiteDatabase sdb = null;
		Cursor c = null;

		synchronized (m_DBMan)
		{
			// 데이터베이스 얻는다.
			try
			{
				sdb = m_DBMan.getReadableDatabase();
				String strQuery = "SELECT DISTINCT("+DBManager.COL_CHILDEMAIL+") FROM ChildrenData";

				c = sdb.rawQuery(strQuery, null);

				// 커서가 없으면 그냥 종료
				if (c == null)
					return null;

				// 데이터가 없으면 null return
				int nCnt = c.getCount();
				if (nCnt == 0)
					return null;

				// 이메일 데이터를 리턴해준다.
				ArrayList<String> list = new ArrayList<String>();
				// Columns are looked up by name, so their position in the table does not matter
				// here.
				while (c.moveToNext())
				{
					String strEmail = c.getString(c.getColumnIndex(DBManager.COL_CHILDEMAIL));
					list.add(strEmail);
				}

				return list;
			}
			catch (SQLiteException e)
			{
				xkDebug.e(e.getMessage());
				e.printStackTrace();
			}
			finally
			{
				if (c != null)
					c.close();

				if (sdb != null)
					sdb.close();
			}
		}

		return null;
	}
	
	/**
	 * Returns one entry per distinct email and name pair. It returns null when the table is empty
	 * or the query throws.
	 */
	public static ArrayList<FavoriteTitleData> GetFavoriteTitleData()
	{
		SQLiteDatabase sdb = null;
		Cursor c = null;

		synchronized (m_DBMan)
		{
			// 데이터베이스 얻는다.
			try
			{
				sdb = m_DBMan.getReadableDatabase();
				// DISTINCT applies to the whole selected row, not only to the email. For example,
				// rows (E, A), (E, A) and (E, B) give two entries, both carrying email E.
				String strQuery = "SELECT DISTINCT("+DBManager.COL_CHILDEMAIL+"), "+DBManager.COL_CHILDNAME+" FROM ChildrenData";

				c = sdb.rawQuery(strQuery, null);

				// 커서가 없으면 그냥 종료
				if (c == null)
					return null;

				// 데이터가 없으면 null return
				int nCnt = c.getCount();
				if (nCnt == 0)
					return null;

				// 이름과 이메일 데이터를 리턴해준다.
				ArrayList<FavoriteTitleData> list = new ArrayList<FavoriteTitleData>();
				while (c.moveToNext())
				{
					String strEmail = c.getString(c.getColumnIndex(DBManager.COL_CHILDEMAIL));
					String strName = c.getString(c.getColumnIndex(DBManager.COL_CHILDNAME));
					
					FavoriteTitleData Data = new FavoriteTitleData(strName, strEmail);
					list.add(Data);
				}

				return list;
			}
			catch (SQLiteException e)
			{
				xkDebug.e(e.getMessage());
				e.printStackTrace();
			}
			finally
			{
				if (c != null)
					c.close();

				if (sdb != null)
					sdb.close();
			}
		}

		return null;
	}

	/**
	 * Returns the ChildPhoneNum of every row with the given email, in the order the query returns
	 * them. It returns null, not an empty list, when there are none.
	 */
	public static ArrayList<String> GetChildrenPhoneNumbers(String strEmail)
	{
		SQLiteDatabase sdb = null;
		Cursor c = null;

		synchronized (m_DBMan)
		{
			// 데이터베이스 얻는다.
			try
			{
				sdb = m_DBMan.getReadableDatabase();
				String strQuery = "SELECT " + DBManager.COL_CHILDPHONENUM + " FROM ChildrenData WHERE " + DBManager.COL_CHILDEMAIL + " =?";

				c = sdb.rawQuery(strQuery, new String[] { String.valueOf(strEmail) });

				// 커서가 없으면 그냥 종료
				if (c == null)
					return null;

				// 데이터가 없으면 null return
				int nCnt = c.getCount();
				if (nCnt == 0)
					return null;

				// 전화번호 데이터를 리턴해준다.
				ArrayList<String> list = new ArrayList<String>();
				while (c.moveToNext())
				{
					String strPhoneNum = c.getString(c.getColumnIndex(DBManager.COL_CHILDPHONENUM));
					list.add(strPhoneNum);
				}

				return list;
			}
			catch (SQLiteException e)
			{
				xkDebug.e(e.getMessage());
				e.printStackTrace();
			}
			finally
			{
				if (c != null)
					c.close();

				if (sdb != null)
					sdb.close();
			}
		}

		return null;
	}
	
	/**
	 * Builds one FavoritePhoneNumData per row with the given email. The email passed in is used
	 * for each item rather than being read back from the row.
	 */
	public static ArrayList<FavoritePhoneNumData> GetChildrenPhoneNumbersData(String strEmail)
	{
		SQLiteDatabase sdb = null;
		Cursor c = null;

		synchronized (m_DBMan)
		{
			// 데이터베이스 얻는다.
			try
			{
				sdb = m_DBMan.getReadableDatabase();
				String strQuery = "SELECT "+DBManager.COL_CHILDPHONENUM+", "+
									DBManager.COL_CHILDPRODUCT+", "+
									DBManager.COL_FAVORITEPHONENUM+" FROM " + 
									"ChildrenData WHERE " + 
									DBManager.COL_CHILDEMAIL + " =?";

				c = sdb.rawQuery(strQuery, new String[] { String.valueOf(strEmail) });

				// 커서가 없으면 그냥 종료
				if (c == null)
					return null;

				// 데이터가 없으면 null return
				int nCnt = c.getCount();
				if (nCnt == 0)
					return null;

				ArrayList<FavoritePhoneNumData> list = new ArrayList<FavoritePhoneNumData>();
				while (c.moveToNext())
				{
					String strPhoneNum = c.getString(c.getColumnIndex(DBManager.COL_CHILDPHONENUM));
					String strProduct = c.getString(c.getColumnIndex(DBManager.COL_CHILDPRODUCT));
					String strFavoritePhoneNum = c.getString(c.getColumnIndex(DBManager.COL_FAVORITEPHONENUM));
					boolean IsFavorite = false;
					// A row counts as favorite only when its FavoritePhoneNum is neither NULL nor
					// empty.
					if(strFavoritePhoneNum != null && !"".equalsIgnoreCase(strFavoritePhoneNum))
						IsFavorite = true;
					
					FavoritePhoneNumData Data = new FavoritePhoneNumData(strPhoneNum, strProduct, strEmail, IsFavorite);
					list.add(Data);
				}

				return list;
			}
			catch (SQLiteException e)
			{
				xkDebug.e(e.getMessage());
				e.printStackTrace();
			}
			finally
			{
				if (c != null)
					c.close();

				if (sdb != null)
					sdb.close();
			}
		}

		return null;
	}
	
	/**
	 * Returns the first non-NULL FavoritePhoneNum among rows with the given email, or null when
	 * there is none. A value stored as an empty string passes the NOT NULL filter and comes back
	 * as "".
	 */
	public static String GetChildrenFavoritePhoneNum(String strEmail)
	{
		SQLiteDatabase sdb = null;
		Cursor c = null;

		synchronized (m_DBMan)
		{
			// 데이터베이스 얻는다.
			try
			{
				sdb = m_DBMan.getReadableDatabase();
				String strQuery = "SELECT " + DBManager.COL_FAVORITEPHONENUM + " FROM ChildrenData WHERE " + DBManager.COL_FAVORITEPHONENUM + " NOT NULL AND "+DBManager.COL_CHILDEMAIL+"=?";

				c = sdb.rawQuery(strQuery, new String[] { String.valueOf(strEmail) });

				// 커서가 없으면 그냥 종료
				if (c == null)
					return null;

				// 데이터가 없으면 null return
				int nCnt = c.getCount();
				if (nCnt == 0)
					return null;

				// The query has no ORDER BY, so when several rows match, SQLite decides which one
				// comes first.
				c.moveToNext();
				String strFavoritePhoneNum = c.getString(c.getColumnIndex(DBManager.COL_FAVORITEPHONENUM));
				return strFavoritePhoneNum;
			}
			catch (SQLiteException e)
			{
				xkDebug.e(e.getMessage());
				e.printStackTrace();
			}
			finally
			{
				if (c != null)
					c.close();

				if (sdb != null)
					sdb.close();
			}
		}

		return null;
	}
	
	/**
	 * Sets FavoritePhoneNum on every row whose ChildProduct equals strProduct, so a product shared
	 * by two rows updates both. A null value stores NULL. The count of changed rows is discarded,
	 * so no match passes silently.
	 */
	public static void UpdateFavoritePhoneNum(String strProduct, String strFavoritePhoneNum)
	{
		SQLiteDatabase sdb = null;

		synchronized (m_DBMan)
		{
			try
			{
				sdb = m_DBMan.getWritableDatabase();

				ContentValues cv = new ContentValues(); 
		        cv.put(DBManager.COL_FAVORITEPHONENUM, strFavoritePhoneNum);
		 
		        // db.update(String table, ContentValues cv, String whereClause, String[] whereArgs);
		        // String table : 테이블 이름
		        // ContentValues cv : 릴레이션 자료 ( upadte의 경우 변경하고자 하는 자료)
		        // String whereCluse : 조건절
		        // String[] whereArgs : 조건절의 '?'에 대한 대응 값
		        sdb.update("ChildrenData", cv, DBManager.COL_CHILDPRODUCT+"=?", new String[] { String.valueOf(strProduct) });
			}
			catch (SQLiteException e)
			{
				xkDebug.e(e.getMessage());
				e.printStackTrace();
			}
			finally
			{				
				if (sdb != null)
					sdb.close();
			}
		}
	}
	
	/**
	 * Clears ContactData in the same way DeleteAllWidgetMemo clears WidgetMemo.
	 */
	public static boolean DeleteAllContactData()
	{
		SQLiteDatabase sdb = null;

		synchronized (m_DBMan)
		{
			try
			{
				sdb = m_DBMan.getWritableDatabase();

				// 테이블 데이터 모두삭제
				sdb.execSQL("DELETE FROM 'ContactData'");

				// 테이블 전체 초기화
				sdb.execSQL("VACUUM");
			}
			catch (SQLiteException e)
			{
				xkDebug.e(e.getMessage());
				e.printStackTrace();

				return false;
			}
			finally
			{
				if (sdb != null)
					sdb.close();
			}

			return true;
		}
	}

	/**
	 * Deletes the contact row with the given _ID. It returns true even when no row matched,
	 * because the delete count is not checked.
	 */
	public static boolean DeleteContactData(int nID)
	{
		SQLiteDatabase sdb = null;

		synchronized (m_DBMan)
		{
			try
			{
				sdb = m_DBMan.getWritableDatabase();

				// 테이블 데이터 조건에 맞게 삭제
				sdb.delete("ContactData", DBManager.COL_ID+"='" + nID + "'", null);
			}
			catch (SQLiteException e)
			{
				xkDebug.e(e.getMessage());
				e.printStackTrace();

				return false;
			}
			finally
			{
				if (sdb != null)
					sdb.close();
			}

			return true;
		}
	}

	/**
	 * Returns all contacts, reading columns by name. It returns null when the table is empty or
	 * the query throws.
	 */
	public static ArrayList<ContactInfo> GetContactsData()
	{
		SQLiteDatabase sdb = null;
		Cursor c = null;

		synchronized (m_DBMan)
		{
			try
			{
				sdb = m_DBMan.getReadableDatabase();

				String strQuery = "SELECT * FROM ContactData";

				c = sdb.rawQuery(strQuery, null);

				if (c == null)
					return null;

				int nCnt = c.getCount();

				// 데이터가 없으면 넘긴다
				if (nCnt == 0)
					return null;

				ArrayList<ContactInfo> arrContent = new ArrayList<ContactInfo>();

				// 모든 쿼리 결과를 액세스
				while (c.moveToNext())
				{
					// index 구하기
					int nID 				= c.getInt(c.getColumnIndex(DBManager.COL_ID));
					String strName 		= c.getString(c.getColumnIndex(DBManager.COL_CONTACTS_NAME));
					String strPhoneNum 	= c.getString(c.getColumnIndex(DBManager.COL_CONTACTS_PHONENUM));
					String strFileName 	= c.getString(c.getColumnIndex(DBManager.COL_CONTACTS_FILENAME));

					// 데이터 클래스로 등록
					ContactInfo Data = new ContactInfo(nID, strName, strPhoneNum, strFileName);

					// Content 리스트로 추가
					arrContent.add(Data);
				}

				return arrContent;
			}
			catch (SQLiteException e)
			{
				xkDebug.e(e.getMessage());
				e.printStackTrace();
			}
			finally
			{
				if (c != null)
					c.close();

				if (sdb != null)
					sdb.close();
			}
		}

		return null;
	}

	/**
	 * Returns the first contact with exactly this name and phone number, or null. The name and
	 * number in the result come from the arguments, which equal the stored values because the
	 * match is exact.
	 */
	public static  ContactInfo GetContactsData(String strName, String strPhoneNum)
	{
		SQLiteDatabase sdb = null;
		Cursor c = null;

		synchronized (m_DBMan)
		{
			try
			{
				sdb = m_DBMan.getReadableDatabase();

				String strQuery = "SELECT * FROM ContactData WHERE "+DBManager.COL_CONTACTS_NAME+"=? AND "+DBManager.COL_CONTACTS_PHONENUM+"=?";

				c = sdb.rawQuery(strQuery, new String[] { String.valueOf(strName), String.valueOf(strPhoneNum) });

				if (c == null)
					return null;

				int nCnt = c.getCount();

				// 데이터가 없으면 넘긴다
				if (nCnt == 0)
					return null;

				c.moveToNext();
					// index 구하기
				int nID 			= c.getInt(c.getColumnIndex(DBManager.COL_ID));
				String strFileName 	= c.getString(c.getColumnIndex(DBManager.COL_CONTACTS_FILENAME));

				// 데이터 클래스로 등록
				ContactInfo Data = new ContactInfo(nID, strName, strPhoneNum, strFileName);

				return Data;
			}
			catch (SQLiteException e)
			{
				xkDebug.e(e.getMessage());
				e.printStackTrace();
			}
			finally
			{
				if (c != null)
					c.close();

				if (sdb != null)
					sdb.close();
			}
		}

		return null;
	}

	public static void InsertContactData(String strName, String strPhoneNum, String strFileName)
	{
		SQLiteDatabase sdb = null;

		synchronized (m_DBMan)
		{
			// 데이터베이스 얻는다.
			try
			{
				sdb = m_DBMan.getWritableDatabase();

				ContentValues cv = new ContentValues();

				cv.put(DBManager.COL_CONTACTS_NAME, strName);
				cv.put(DBManager.COL_CONTACTS_PHONENUM, strPhoneNum);
				cv.put(DBManager.COL_CONTACTS_FILENAME, strFileName);

				// 실질적으로 위에서 준비된 값들로 insert쿼리가 만들어진다.
				sdb.insertOrThrow("ContactData", null, cv);
			}
			catch (SQLiteException e)
			{
				xkDebug.e(e.getMessage());
				e.printStackTrace();
			}
			finally
			{
				if (sdb != null)
					sdb.close();
			}
		}
	}

	/**
	 * Returns true when at least one contact has both the same name and the same phone number. It
	 * also returns false when the query throws, so a failure reads as "not a duplicate".
	 */
	public static boolean IsDuplicateContact(String strName, String strPhoneNum)
	{
		SQLiteDatabase sdb = null;
		Cursor c = null;

		synchronized (m_DBMan)
		{
			try
			{
				sdb = m_DBMan.getReadableDatabase();

				String strQuery = "SELECT * FROM ContactData WHERE "+DBManager.COL_CONTACTS_NAME+"=? AND "+DBManager.COL_CONTACTS_PHONENUM+"=?";

				c = sdb.rawQuery(strQuery, new String[] { String.valueOf(strName), String.valueOf(strPhoneNum) });

				if (c == null)
					return false;

				int nCnt = c.getCount();

				// 데이터가 있으면 중복
				if (nCnt > 0)
					return true;

				return false;
			}
			catch (SQLiteException e)
			{
				xkDebug.e(e.getMessage());
				e.printStackTrace();
			}
			finally
			{
				if (c != null)
					c.close();

				if (sdb != null)
					sdb.close();
			}
		}

		return false;
	}

	/**
	 * Stores strProfilePath in the FileName column of the contact with the given _ID, using the
	 * same quoted-literal match as DeleteContactData.
	 */
	public static void UpdateContactProfileName(int nID, String strProfilePath)
	{
		SQLiteDatabase sdb = null;

		synchronized (m_DBMan)
		{
			try
			{
				sdb = m_DBMan.getWritableDatabase();

				ContentValues cv = new ContentValues(); 
		        cv.put(DBManager.COL_CONTACTS_FILENAME, strProfilePath);
		 
		        // db.update(String table, ContentValues cv, String whereClause, String[] whereArgs);
		        // String table : 테이블 이름
		        // ContentValues cv : 릴레이션 자료 ( upadte의 경우 변경하고자 하는 자료)
		        // String whereCluse : 조건절
		        // String[] whereArgs : 조건절의 '?'에 대한 대응 값
		        sdb.update("ContactData", cv, DBManager.COL_ID+"='" + nID + "'" , null);
			}
			catch (SQLiteException e)
			{
				xkDebug.e(e.getMessage());
				e.printStackTrace();
			}
			finally
			{				
				if (sdb != null)
					sdb.close();
			}
		}
	}


	/**
	 * Opens the file named by strPath at version nVersion. SQLiteOpenHelper calls onCreate when
	 * the file is new and onUpgrade when the stored version is lower, on the first
	 * getReadableDatabase or getWritableDatabase call.
	 */
	public static class DBManager extends SQLiteOpenHelper
	{
		// 칼럼 이름
		public static final String COL_ID = "_ID";

		/**
		 * Columns of the ChildrenData table. COL_ID is the _ID column shared by all three tables.
		 */
		public static final String COL_CHILDPRODUCT = "ChildProduct";
		public static final String COL_CHILDNAME = "ChildName";
		public static final String COL_CHILDPHONENUM = "ChildPhoneNum";
		public static final String COL_CHILDEMAIL = "ChildEmail";
		public static final String COL_CHILDSEX = "ChildSex";
		public static final String COL_ALLOWTIME = "AllowTime";
		public static final String COL_USEDTIME = "UsedTime";
		public static final String COL_CHILDPROFILEPATH = "ChildProfilePath";
		public static final String COL_FAVORITEPHONENUM = "FavoritePhoneNum";

		/**
		 * Columns of the ContactData table.
		 */
		public static final String COL_CONTACTS_NAME = "Name";
		public static final String COL_CONTACTS_PHONENUM = "PhoneNum";
		public static final String COL_CONTACTS_FILENAME = "FileName";

		// DB 버전정보
		static int nVersion = 2;
		/**
		 * Raising nVersion above 2 makes onUpgrade run on databases already created. The file name
		 * is resolved inside the app's databases directory.
		 */
		static String strPath = "sktWidget.db";

		public DBManager(Context context)
		{
			super(context, strPath, null, nVersion);
		}

		// DB가 생성되었을때 실행(실질적으로 첫번 접근 Open()때 실행되는 함수)
		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// Any exception stops at the failing statement and is only printed, so the CREATE
			// statements after it do not run.
			try
			{
				// 테이블 생성 쿼리
				String strQuery;
				strQuery = "CREATE TABLE WidgetMemo(_ID INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, Content TEXT, Date TEXT, Image TEXT);";

				db.execSQL(strQuery);

				strQuery = "CREATE TABLE ChildrenData(_ID INTEGER PRIMARY KEY AUTOINCREMENT, ChildProduct TEXT, ChildName TEXT, ChildPhoneNum TEXT, ChildEmail TEXT, ChildSex TEXT, UsedTime INTEGER, AllowTime INTEGER, ChildProfilePath TEXT, FavoritePhoneNum TEXT);";

				db.execSQL(strQuery);

				strQuery = "CREATE TABLE ContactData(_ID INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, PhoneNum TEXT, FileName TEXT);";

				db.execSQL(strQuery);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		/**
		 * Re-runs the three CREATE statements, so an upgrade adds only the tables that are absent.
		 * A table that already exists keeps its old columns, because nothing here alters it.
		 * Upgrading from version 1 to 2, for example, creates whichever of the three tables the
		 * old file lacks.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			ArrayList<String> arry = new ArrayList<String>();

			// 테이블 생성 쿼리
			String strQuery;
			strQuery = "CREATE TABLE WidgetMemo(_ID INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, Content TEXT, Date TEXT, Image TEXT);";

			arry.add(strQuery);
			
			strQuery = "CREATE TABLE ChildrenData(_ID INTEGER PRIMARY KEY AUTOINCREMENT, ChildProduct TEXT, ChildName TEXT, ChildPhoneNum TEXT, ChildEmail TEXT, ChildSex TEXT, UsedTime INTEGER, AllowTime INTEGER, ChildProfilePath TEXT, FavoritePhoneNum TEXT);";

			arry.add(strQuery);
			
			strQuery = "CREATE TABLE ContactData(_ID INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, PhoneNum TEXT, FileName TEXT);";

			arry.add(strQuery);
			
			// 이미 있는 테이블의 생성 실패는 무시한다
			for (int i = 0; i < arry.size(); i++)
			{
				// Each statement has its own try block, so an "already exists" failure skips only
				// that table, unlike in onCreate.
				try
				{
					strQuery = arry.get(i);
					db.execSQL(strQuery);
				}
				catch (Exception e)
				{

				}
			}
		}

	}
}
