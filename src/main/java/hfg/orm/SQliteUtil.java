/*
 * Wraps one SQLite file on disk and runs each query or change against it. Every operation opens
 * the database, stores the handle in the shared db field, does one piece of work and closes it in
 * a finally block, so no connection stays open between calls. The synchronized methods let only
 * one such operation per instance run at a time. Errors are caught and printed, and the caller
 * gets a default instead: 0, null, false or no callback. Row data goes out through
 * CursorEntityCallback while the cursor is still open.
 */
package hfg.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileNotFoundException;

final class SQliteUtil {

	private final File dbFile;
	private SQLiteDatabase db;

	/**
	 * No database is opened here. The constructor only checks that the path is present and is a
	 * regular file, and throws FileNotFoundException otherwise.
	 */
	SQliteUtil(File dbFile) throws FileNotFoundException {
		this.dbFile = dbFile;
		if (dbFile == null)
			throw new FileNotFoundException("File is null");
		if (!dbFile.exists())
			throw new FileNotFoundException(dbFile.getAbsolutePath()
					+ " don't exist or unreadable");
		if (!dbFile.isFile())
			throw new FileNotFoundException(dbFile.getAbsolutePath()
					+ " don't accord to sqlite db format");
	}

	boolean isDbFileExist() {
		return dbFile != null && dbFile.exists();
	}

	void deleteDb() {
		if (dbFile != null && dbFile.exists())
			dbFile.delete();
	}

	/**
	 * Each call replaces the shared db handle, and every caller pairs it with closeDb in its
	 * finally block.
	 */
	private synchronized boolean openReadWriteDb() {
		db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		return db != null;
	}

	private synchronized boolean openReadOnlyDb() {
		db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null,
				SQLiteDatabase.OPEN_READONLY);
		return db != null;
	}

	private synchronized boolean closeDb() {
		if (db == null)
			return false;
		db.close();
		return true;
	}

	/**
	 * Counts rows by running the query and reading Cursor.getCount. For example, a where clause
	 * matching three rows gives 3. A null or empty table name returns 0 without opening the file.
	 */
	synchronized int getCount(String tableName, String primaryKey,
			String whereClause) {
		int count = 0;
		if (tableName == null || tableName.length() == 0) {
			return count;
		}
		Cursor cursor = null;
		try {
			if (openReadOnlyDb()) {
				cursor = db.query(tableName, new String[] { primaryKey },
						whereClause, null, null, null, null);
				if (cursor != null) {
					count = cursor.getCount();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDb();
		}
		return count;
	}

	synchronized String[] getTableColumns(String tableName,
			String ignoreColumnName) {
		StringBuilder sb = new StringBuilder();
		Cursor cursor = null;
		try {
			if (openReadOnlyDb()) {
				// LIMIT 1 is enough because only the column names are read, and even an empty
				// table still reports them.
				cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 1;", null);
				if (cursor != null) {
					String[] columnNames = cursor.getColumnNames();
					for (int i = 0; i < columnNames.length; i++) {
						if (!columnNames[i].equals(ignoreColumnName)) {
							sb.append("," + columnNames[i]);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDb();
		}
		// Each kept column was appended with a leading comma, so substring(1) drops the first one.
		// For example, columns id, name and hp with id ignored give ",name,hp", which splits to
		// ["name","hp"]. Null comes back when no column remains or the open failed.
		return sb.length() > 0 ? sb.toString().substring(1).split(",") : null;
	}

	synchronized void select(CursorEntityCallback callback, String tableName,
			String[] fields, String whereClause, String[] whereArgs,
			String groupBy, String having, String orderBy) {
		if (callback == null) {
			return;
		}
		Cursor cursor = null;
		try {
			if (openReadOnlyDb()) {
				cursor = db.query(tableName, fields, whereClause, whereArgs,
						groupBy, having, orderBy);
				// The callback runs only when at least one row came back, with the cursor on the
				// first row. It must not keep the cursor, because the finally block closes it.
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					callback.onCursorTraversal(cursor);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDb();
		}
	}

	/**
	 * Returns false when the database cannot be opened or the update fails.
	 */
	synchronized boolean update(String tableName, ContentValues values,
			String whereClause, String[] whereArgs) {
		boolean result = false;
		try {
			if (openReadWriteDb()) {
				db.update(tableName, values, whereClause, whereArgs);
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDb();
		}
		return result;
	}

	synchronized void delete(String table, String whereClause, String[] whereArgs) {
		try {
			if (openReadWriteDb()) {
				db.delete(table, whereClause, whereArgs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDb();
		}
	}

	/**
	 * Returns false when the database cannot be opened or no row is inserted; SQLiteDatabase.insert
	 * gives -1 then.
	 */
	synchronized boolean insert(String table, ContentValues values) {
		boolean result = false;
		try {
			if (openReadWriteDb()) {
				// An empty string is passed as the null-column hack.
				result = db.insert(table, "", values) != -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDb();
		}
		return result;
	}

	// 执行sql语句
	synchronized void execSql(CursorEntityCallback callback, String sqlCmd) {
		// Opens read-write because the raw statement may change data. Result rows reach the
		// callback the same way as in select.
		Cursor cursor = null;
		try {
			if (openReadWriteDb()) {
				cursor = db.rawQuery(sqlCmd, null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					callback.onCursorTraversal(cursor);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDb();
		}
	}

	/**
	 * Called while the database is still open and the cursor sits on the first row, so an
	 * implementation reads the current row and then moves on with moveToNext.
	 */
	interface CursorEntityCallback {
		public void onCursorTraversal(final Cursor cursor);
	}

}
