/*
 * Loads a Texture Packer sheet from assets. The JSON text is parsed, the image named under
 * meta.image is decoded from the JSON's folder into the inherited src, and each object in the
 * frames array is handed to onFrameLoad.
 */
package hfg.content;

import android.content.res.AssetManager;
import android.text.TextUtils;

import hfg.util.FileUtil;
import hfg.util.JSONUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应解析并取出Texture Packer中json格式文件。<br>
 * （文件的）路径是基于Asset的。
 */
public abstract class TextureAssetParser extends TexturePackageParser {

	/**
	 * 读取并解析Asset格式的Texture Packer资源图片。<br>
	 * 参数assetJsonPath为Texture Packer导出的json文件。<br>
	 * 
	 * @param am AssetManager
	 * @param assetJsonPath Texture Packer的json
	 */
	public final void loadTexture(AssetManager am, String assetJsonPath) {
		JSONObject json = null;
		try {
			json = new JSONObject(AssetLoader.assetsTxt(am, assetJsonPath));
		}
        catch (JSONException e) {
        	e.printStackTrace();
		}
		
		// This runs even when parsing failed, so src is reset to null before any early return
		// below. Frames are walked only once the image has loaded.
		this.initSrcImage(am, json, FileUtil.getFolderPath(assetJsonPath));
		
		if (this.src == null) return;
		if (json == null || !json.has("frames")) return;
		JSONArray ja = json.optJSONArray("frames");
		if (ja == null || ja.length() <= 0) return;
		
		int length = ja.length();
		// Items that are not objects give null from optJSONObject and are skipped, so onFrameLoad
		// sees only objects, in array order.
		for (int i = 0; i < length; i += 1) {
			JSONObject temp = ja.optJSONObject(i);
            if (temp != null) {
            	this.onFrameLoad(temp);
			}
		} // end for		
	}
	
	/**
	 * Assets资源图片的取得，具体包括设置文件夹路径、大图片数据的读取。<br>
	 * 参数为空引用或空文字的时候不进行处理。<br>
	 * 
	 * @param am AssetManager
	 * @param config json配置
	 * @param folder_path 文件夹路径
	 */
	private final void initSrcImage(AssetManager am, JSONObject config, String folder_path) {
		this.src = null;
		// Any missing input leaves src null, which makes loadTexture skip every frame.
		if (am == null || config == null || TextUtils.isEmpty(folder_path)) return;
		
		String image = JSONUtil.getString(config, "meta", "image");
		if (TextUtils.isEmpty(image)) return;
		
		this.src = AssetLoader.assetsImg(am, folder_path + image); 
	}
}
