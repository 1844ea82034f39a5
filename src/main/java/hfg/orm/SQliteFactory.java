/*
 * Builds SQliteUtil helpers for database files given by full path or by folder and file name, and
 * creates a SQLiteDao for a bean class keyed on a named column. getORMDao returns null when the
 * helper is null or the key column name is null or empty.
 */
package hfg.orm;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 根据数据库文件路径获取SQliteUtil,并为表创建dao
 */
public class SQliteFactory {

	protected SQliteUtil initSqlitePath(String path)
			throws FileNotFoundException {
		File sqliteFile = new File(path);
		return new SQliteUtil(sqliteFile);
	}

	protected SQliteUtil initSqlitePath(String sqliteFileDir, String databaseName)
			throws FileNotFoundException {
		File sqliteFile = new File(sqliteFileDir, databaseName);
		return new SQliteUtil(sqliteFile);
	}

	protected SQLiteDao<?> getORMDao(SQliteUtil dbUtil, Class<?> beanClass,
			String uniqueColumn) {
		SQLiteDao<?> result = null;
		if (dbUtil != null && uniqueColumn != null
				&& uniqueColumn.length() > 0) {
			result = new SQLiteDao(dbUtil, uniqueColumn, beanClass);
		}
		return result;
	}
}
