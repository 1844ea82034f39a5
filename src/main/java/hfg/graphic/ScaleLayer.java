/*
 * Renders a scene into an off-screen RGB_565 bitmap of scene size, then draws it onto the target
 * canvas scaled by a fixed factor. draw updates, clears to black, lets the subclass paint, draws
 * the bitmap, then calls the after-draw hook; it is synchronized so calls do not overlap.
 */
package hfg.graphic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;

public abstract class ScaleLayer
{
	protected final Bitmap bitmap;
	protected final Matrix matrix;
	protected final Rect camera_rect;

	public ScaleLayer(int scene_width, int scene_height, float scale)
	{
		bitmap = Bitmap.createBitmap(scene_width, scene_height, Bitmap.Config.RGB_565);
		matrix = new Matrix();
		matrix.postScale(scale, scale);
		camera_rect = new Rect(0, 0, scene_width, scene_height);
	}

	public abstract void onSpritesUpdate();
	public abstract void onSpritesDraw(Canvas c);
	public synchronized final void draw(Canvas canvas)
	{
		onSpritesUpdate();
		bitmap.eraseColor(Color.BLACK);
		Canvas tmp = new Canvas(bitmap);
		onSpritesDraw(tmp);
		canvas.drawBitmap(bitmap, matrix, null);
		onDrawAfater();
	}

	protected void onDrawAfater()
	{

	}
}
