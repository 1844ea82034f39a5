/*
 * Cuts frame images out of one atlas bitmap described by TexturePacker-style JSON. A subclass sets
 * src, then passes the frames array to loadTexture, which hands each frame object to onFrameLoad.
 * There the subclass reads the frame's name with getFrameFileName and its image with getFrameImg.
 * Frames stored turned sideways in the atlas are turned back while being cut.
 */
package hfg.content;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

abstract class TexturePackageParser
{
	protected Bitmap src;

	/**
	 * 遍历texturePacker输出的json中的frame数据,逐个交给onFrameLoad处理
	 * @param ja frame数组
	 */
	final void loadTexture(JSONArray ja)
	{
		// With no atlas, or with a null or empty array, no frame is handed on; array entries that
		// are not objects are skipped.
		if(src != null && ja != null && ja.length() != 0)
		{
			int cnt = ja.length();
			for(int i=0; i<cnt; i++)
			{
				JSONObject jo = ja.optJSONObject(i);
				if(jo != null)
					onFrameLoad(jo);
			}
		}
	}

	/**
	 * 处理单个frame数据
	 * @param jo
	 */
	protected abstract void onFrameLoad(JSONObject jo);

	/**
	 * 获得这个jo数据中包含的文件名
	 * @param jo
	 */
	protected final String getFrameFileName(JSONObject jo)
	{
		return jo.optString("filename");
	}

	/**
	 * 将json中的x,y,w,h转换为Rect
	 * @param frame
	 */
	protected final Rect getRect(JSONObject frame)
	{
		Rect rect = null;
		if(frame != null)
		{
			int x, y, w, h;
			x = frame.optInt("x");
			y = frame.optInt("y");
			w = frame.optInt("w");
			h = frame.optInt("h");
			// Missing keys read as 0; for example x=10, y=20, w=30, h=40 gives Rect(10, 20, 40,
			// 60).
			rect = new Rect(x, y, x + w, y + h);
		}
		return rect;
	}

	/**
	 * 从源图中截取该frame对应的图片,内存不足时返回null
	 * @param frame
	 */
	protected final Bitmap getFrameImg(JSONObject frame)
	{
		Bitmap fb = null;
		try
		{
			// Returns null when the frame has no "frame" object, when the area lies outside the
			// atlas, or when memory runs out.
			fb = getFrameImg(src, getRect(frame.optJSONObject("frame")), frame.optBoolean("rotated"));
		}
		catch (OutOfMemoryError ome)
		{
			Log.e("hfg", "OutOfMemory happen at " + frame.optString("filename"));
		}
		return fb;
	}

	/**
	 * 从源图中截取指定区域,需要时旋转还原
	 * @param src 源图
	 * @param rect 要截取的图
	 * @param rotated 是否要旋转
	 */
	private final Bitmap getFrameImg(Bitmap src, Rect rect, boolean rotated)
			throws OutOfMemoryError
	{
		Bitmap b = null;
		if(src != null && rect != null)
		{
			if(rotated)
			{
				// A rotated frame fills its atlas area with width and height swapped, so w=30,
				// h=40 at (10, 20) becomes Rect(10, 20, 50, 50).
				rect.set(rect.left, rect.top, rect.left + rect.height(), rect.top + rect.width());
			}
			// Any part outside the atlas gives null instead of a bitmap.
			if(rect.left >= 0 && rect.right <= src.getWidth()
					&& rect.top >= 0 && rect.bottom <= src.getHeight())
			{
				if(rotated)
				{
					Matrix m = new Matrix();
					// Turning the cut area by -90 degrees brings the sideways-stored frame back
					// upright.
					m.setRotate(-90, rect.width()/2, rect.height()/2);
					b = Bitmap.createBitmap(src, rect.left, rect.top, rect.width(), rect.height(), m, true);
				}
				else
				{
					b = Bitmap.createBitmap(src, rect.left, rect.top, rect.width(), rect.height());
				}
			}
		}
		return b;
	}
}
