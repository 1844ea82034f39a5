package hfg.content;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 提供JAVA中assets目录下文件处理的静态帮助类。
 */
public final class AssetLoader {

	/** 缓存大小 */
	private static final int BUFFER = 1024;
	
	/**
	 * 读取Asset目录中的图片文件流。<br>
	 * 失败时，返回null。
	 * 
	 * @param am AssetManager
	 * @param assetFileName 图片文件路径
	 * @return Bitmap
	 */
	public static Bitmap assetsImg(AssetManager am, String assetFileName) {
		InputStream is = null;
		Bitmap bm = null;
		try {
			is = am.open(assetFileName);
			// Returns null when the asset cannot be opened or its data cannot be decoded as an
			// image.
			bm = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bm;
	}
	
	/**
	 * 读取Asset目录中的文本文件内容。<br>
	 * 失败时，返回空字符串（""）。<br>
	 * 【注意】每行末尾都会加上换行符（\n）。
	 * 
	 * @param am AssetManager
	 * @param assetFileName 文件名
	 * @return String
	 */
	public static String assetsTxt(AssetManager am, String assetFileName) {
		String text = "";
		InputStream is = null;
		BufferedReader br = null;
		try {
			is = am.open(assetFileName);
			// Always decoded as UTF-8. readLine drops \n or \r\n, and each line is ended again
			// with \n, so "a\r\nb" becomes "a\nb\n".
			br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			StringBuilder sBuilder = new StringBuilder();
			String s = "";
			while ((s = br.readLine()) != null) {
				sBuilder.append(s).append("\n");
			}
			text = sBuilder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					// Closing the asset stream is enough here, as the reader holds no other
					// resource.
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Any failure gives "", the same as an empty file, so callers cannot tell them apart.
		return text;
	}
	
	/**
	 * 读取Asset目录中Zip文件，解压到文件夹中。<br>
	 * 已存在的文件不会被覆盖。
	 * 
	 * @param am AssetManager
	 * @param assetfileName Zip文件名
	 * @param folderPath 文件夹路径
	 * @throws IOException 
	 * @throws FileNotFoundException 
	 */
	public static void extractAssetZip(AssetManager am, String assetfileName, String folderPath) throws FileNotFoundException, IOException {
		// The zip stream and each open file are closed however the extraction ends.
		try (ZipInputStream zis = new ZipInputStream(am.open(assetfileName))) {
			ZipEntry entry = null;
			File file = null;
			while ((entry = zis.getNextEntry()) != null) {
				file = new File(folderPath, entry.getName());
				// An existing file or folder is skipped along with its data. getNextEntry moves
				// past the unread bytes.
				if (!file.exists()) {
					if (entry.isDirectory()) {
						if (!file.exists()) {
							file.mkdirs();
						}
					} else {
						// A file entry's folder is made here, as zips often list no folder entries.
						file.getAbsoluteFile().getParentFile().mkdirs();
						byte data[] = new byte[BUFFER];
						try (FileOutputStream fos = new FileOutputStream(file);
								BufferedOutputStream dest = new BufferedOutputStream(fos, BUFFER)) {
							int count;	 
							// -1 marks the end of the current entry, not of the whole zip.
							while ((count = zis.read(data, 0, BUFFER)) != -1) { 
								dest.write(data, 0, count); 
							}	 
							dest.flush(); 
						}
					}
				}
			}
		}
	}
	
	/**
	 * 复制Assets中的文件，到指定的文件路径。
	 * 
	 * @param am AssetManager
	 * @param assetfileName asset内的文件路径
	 * @param toFile 复制到文件
	 * @return false when the asset is missing or the copy failed
	 */
	public static boolean copyAssetFile(AssetManager am, String assetfileName, File toFile) {   
        boolean copied = false;
        if (toFile != null) {
        	// The absolute path gives a bare file name its parent folder too.
        	if (!toFile.getAbsoluteFile().getParentFile().exists()) {
        		toFile.getAbsoluteFile().getParentFile().mkdirs();
        	}
        	if (toFile.exists()) {
        		// The old file is deleted before copying, so a failed copy leaves a partial file,
        		// not the previous one.
        		toFile.delete();
        	}
            BufferedInputStream inBuff = null;
            BufferedOutputStream outputBuff = null;   
            try {   
                inBuff = new BufferedInputStream(am.open(assetfileName), BUFFER);   
                outputBuff = new BufferedOutputStream(new FileOutputStream(toFile), BUFFER);   
                byte[] b = new byte[BUFFER];   
                int len = 0;   
                while ((len = inBuff.read(b)) != -1) {   
                    outputBuff.write(b, 0, len);   
                }   
                outputBuff.flush();   
                copied = true;
            } catch (IOException e) {   
                // Errors are printed, and the caller gets false.
                e.printStackTrace();   
            } finally {   
            	try {   
                    if (inBuff != null) {   
                    	inBuff.close();   
                    }   
                } catch (IOException e) {   
                    e.printStackTrace();   
                } 
                try {   
                    if (outputBuff != null) {   
                    	outputBuff.close();   
                    }   
                } catch (IOException e) {   
                    e.printStackTrace();   
                }   
            }   
        }   
        return copied;
    } 
	
}
