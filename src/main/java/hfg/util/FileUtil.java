/*
 * Groups java.io.File helpers behind a lazily created single instance: it creates folders, deletes
 * folders and files, tests whether paths exist and reads external storage state. The storage root
 * path is a static constant read once when the class loads.
 */
package hfg.util;

import android.os.Environment;

import java.io.File;

/**
 * file and folder helper class
 * 
 */
public final class FileUtil {
	private static FileUtil singleInstance;
	public final static String SDCARD_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	public static FileUtil getInstance() {
		if ( singleInstance == null ) {
			singleInstance = new FileUtil();
		}
		return singleInstance;
	}

	private FileUtil() {
	}

	public boolean isSDcardEnable() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public void mkdirs(String folder) {
		File file = new File(folder);
		if ( file != null && !file.exists() ) {
			file.mkdirs();
		}
	}

	/**
	 * Only plain files directly inside the folder are deleted; java.io.File.delete leaves a
	 * directory in place and returns false if it still holds a subfolder.
	 */
	public void rmdirs(String folder) {
		File file = new File(folder);
		if ( file != null && file.exists() && file.isDirectory() ) {
			File[] listFiles = file.listFiles();
			if ( listFiles != null && listFiles.length > 0 ) {
				for ( File f : listFiles ) {
					if ( f != null && f.exists() && f.isFile() ) {
						f.delete();
					}
				}
			}
			file.delete(); // delete empty folder
		}
	}

	public boolean isFileExist(String fPath) {
		boolean b = false;
		if ( fPath != null && fPath.length() != 0 ) {
			File file = new File(fPath);
			if ( file != null && file.exists() ) {
				b = true;
			}
		}
		return b;
	}

	public boolean isFileExist(String folder, String fName) {
		File file = new File(folder, fName);
		return file != null && file.exists();
	}

	public void delFile(String folder, String fName) {
		File file = new File(folder, fName);
		if ( file != null && file.exists() ) {
			file.delete();
		}
	}

	/**
	 * Keeps everything up to and including the last slash, so "a/b/c.txt" gives "a/b/"; a path
	 * with no slash gives "".
	 */
	public static String getFolderPath(String fPath) {
		String folder_path = "";
		if ( fPath.contains("/") ) {
			folder_path = fPath.substring(0, fPath.lastIndexOf("/") + 1);
		}
		return folder_path;
	}
}
