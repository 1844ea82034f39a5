package hfg.content;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

/**
 * 提供SD卡下文件处理的静态帮助类。
 */
public final class FileLoader {
	
	/**
	 * 存储String到文件中。
	 * 
	 * @param fos FileOutputStream
	 * @param streamStr 存储内容
	 * @param key key值
	 * @return false when nothing was written
	 */
	public static boolean save(FileOutputStream fos, String streamStr, String key) {
		try {
			Properties p = new Properties();
			// A null key or value throws NullPointerException, which is caught here, and nothing
			// is written.
			p.put(key, streamStr);
			// Besides the key=value line, store writes a comment line and a date line. Only this
			// one key is written.
			p.store(fos, "");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 读取文件中的String。
	 * 
	 * @param fis FileInputStream
	 * @param key key值
	 * @return 读取内容
	 */
	public static String load(FileInputStream fis, String key) {
		String temp = "";
		try {
			Properties p = new Properties();
			p.load(fis);
			// A missing key gives the text "null", not null. Failing to load gives "".
			temp = String.valueOf(p.get(key));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return temp;
	}
	
	/**
	 * 缓存写入文件中。
	 * 
	 * @param buffer 缓存
	 * @param file 写入文件
	 * @return false when the file could not be opened or written
	 */
	public static boolean saveBuffer(byte[] buffer, File file) {
		boolean saved = false;
		if (buffer != null && file != null) {			
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				// An empty buffer leaves an empty file. Existing content is replaced.
				out.write(buffer, 0, buffer.length);
				out.flush();
				saved = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}		
		return saved;
	}
	
	/**
	 * 读取文件内容方法1。
	 * 
	 * @param file
	 * @return 文件内容
	 */
	public static String readString1(File file) {
		FileInputStream in = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			in = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			int n = -1;
			while ((n = in.read(buffer)) != -1) {
				bos.write(buffer, 0, n);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}				
			}
		}// end try-catch-finally 
		// Bytes are decoded with the platform default charset. After an error, whatever was read
		// so far is returned, which may be empty.
		return bos.toString();
	}
	
	/**
	 * 读取文件内容方法2（GB2312编码）。
	 * 
	 * @param file
	 * @return 文件内容
	 */
	public static String readString2(File file) {
		String str = "";
		// The stream is closed however the read ends, and readFully reads every byte.
		try (FileInputStream in = new FileInputStream(file)) {
			int size = in.available();
			byte[] buffer = new byte[size];			
			new DataInputStream(in).readFully(buffer);
			// Always decoded as GB2312, whatever the file's real encoding. Any failure returns "".
			str = new String(buffer, "GB2312");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str;
	}
	
	/**
	 * 读取文件内容方法4。<br>
	 * 各行之间以"\r\n"连接。
	 * 
	 * @param file
	 * @return 文件内容
	 */
	public static String readString4(File file) {
		StringBuffer str = new StringBuffer("");
		// FileReader uses the platform default charset. Both readers are closed however the read
		// ends.
		try (FileReader fr = new FileReader(file); BufferedReader in = new BufferedReader(fr)) {
			String line = "";
			for (int i = 0; (line = in.readLine()) != null; i++) {
				// Lines are joined with \r\n and no separator is added at the end, so "a\nb\n"
				// becomes "a\r\nb".
				if (i != 0) {
					str.append("\r\n" + line);
				} else {
					str.append(line);
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str.toString();
	}
	
	/**
	 * 复制文件到指定的文件路径。
	 * 
	 * @param fromFile 复制文件
	 * @param toFile 复制到文件
	 * @return false when nothing was copied or the copy failed
	 */
	public static boolean copyFile(File fromFile, File toFile) {   
        boolean copied = false;
        if (fromFile != null && fromFile.exists() && toFile != null) {
        	// The absolute path gives a bare file name its parent folder too.
        	if (!toFile.getAbsoluteFile().getParentFile().exists()) {
        		toFile.getAbsoluteFile().getParentFile().mkdirs();
        	}
        	if (toFile.exists()) {
        		// The target is deleted first, so a failed copy leaves a partial file, not the old
        		// one.
        		toFile.delete();
        	}
            BufferedInputStream inBuff = null;
            BufferedOutputStream outputBuff = null;   
            try {   
                inBuff = new BufferedInputStream(new FileInputStream(fromFile), 1024);   
                outputBuff = new BufferedOutputStream(new FileOutputStream(toFile), 1024);   
                byte[] b = new byte[1024];   
                int len = 0;   
                while ((len = inBuff.read(b)) != -1) {   
                    outputBuff.write(b, 0, len);   
                }   
                outputBuff.flush();   
                copied = true;
            } catch (IOException e) {   
                e.printStackTrace();   
            } finally {   
            	try {   
                    if (inBuff != null)   
                    	inBuff.close();   
                } catch (IOException e) {   
                    e.printStackTrace();   
                } 
                try {   
                    if (outputBuff != null)   
                    	outputBuff.close();   
                } catch (IOException e) {   
                    e.printStackTrace();   
                }                
            }   
        }   
        return copied;
    } 
}
