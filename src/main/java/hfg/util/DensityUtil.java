package hfg.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * display size helper
 * 
 */
public final class DensityUtil {

	/**
	 * The display's size in pixels, as a new Point (x the width, y the height).
	 */
	public static Point getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Point(dm.widthPixels, dm.heightPixels);
	}
}
