/*
 * Loads a Texture Packer sheet from the file system. The JSON file is read as GB2312 text and
 * parsed, the image named by meta.image is decoded from the JSON's folder into the inherited src,
 * and each object in frames goes to onFrameLoad, in order.
 */
package hfg.content;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import hfg.util.FileUtil;
import hfg.util.JSONUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应解析并取出Texture Packer中json格式文件。<br>
 * （文件的）路径是基于SD卡的。
 */
public abstract class TextureFileParser extends TexturePackageParser {

	/**
	 * 读取并解析文件格式的Texture Packer资源路径。<br>
	 * 
	 * @param jsonFilePath Texture Packer的json文件路径
	 */
	public final void loadTexture(String jsonFilePath) {
		File jsonFile = new File(jsonFilePath);
		// A missing JSON file returns before initSrcImage, so src keeps whatever an earlier load
		// left.
		if (jsonFile == null || !jsonFile.exists()) return;
		JSONObject json = null;
		try {
			json = new JSONObject(FileLoader.readString2(jsonFile));
        }
        catch (JSONException e) {
        	e.printStackTrace();
		}
		
		this.initSrcImage(json, FileUtil.getFolderPath(jsonFilePath));
		
		// Frames are handed out only when the image decoded and the JSON parsed; a parse failure
		// leaves json null.
		if (this.src == null || json == null || !json.has("frames")) return;
		JSONArray ja = json.optJSONArray("frames");
		if (ja == null || ja.length() <= 0) return;
		
		int length = ja.length();
		for (int i = 0; i < length; i += 1) {
			JSONObject temp = ja.optJSONObject(i);
            if (temp != null) {
            	this.onFrameLoad(temp);
			}
		} // end for	
	}
	
	/**
	 * 文件资源图片的取得，具体包括设置文件夹路径、大图片数据的读取。<br>
	 * 参数为空引用或空文字的时候不进行处理。<br>
	 * 
	 * @param config json配置
	 * @param folder_path 文件夹路径
	 */
	private final void initSrcImage(JSONObject config, String folder_path) {
		this.src = null;
		if (config == null || TextUtils.isEmpty(folder_path)) return;
		
		String image = JSONUtil.getString(config, "meta", "image");
		if (TextUtils.isEmpty(image)) return;
		
		// decodeFile returns null when the file is absent or is not an image, and loadTexture then
		// skips the frames.
		this.src = BitmapFactory.decodeFile(folder_path + image); 
	}
}
