package hfg.touch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

/**
 * touch sprite, can be single touch and multi touch
 * 
 */
public abstract class TouchSprite {
	protected int tag;
	/**
	 * -1 means unbound. TouchSpritesLayer sets this to the pointer index of an accepted down event
	 * and shifts it when a lower pointer lifts.
	 */
	protected int bindPointIdx = -1; // bound multitouch pointer index
	protected Point position = new Point(0, 0);

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public void setPosition(int x, int y) {
		position.set(x, y);
	}

	public void update() {
	}

	public abstract void draw(Canvas canvas);

	/**
	 * listener touch event for sprite
	 * 
	 * @param point
	 *            touch point
	 * @return true/false: listen/not listening the event
	 */
	public abstract boolean onTouchDown(Point point);

	/**
	 * listener touch event for sprite
	 * 
	 * @param point
	 *            touch point
	 * @return true/false: listen/not listening the event
	 */
	public abstract boolean onTouchMove(Point point);

	/**
	 * listener touch event for sprite
	 * 
	 */
	public abstract void onTouchUp();

	/**
	 * Inclusive distance test. Example: position (0,0), point (3,4) and pixels 5 give true. A null
	 * position or point always gives false.
	 */
	protected final boolean nearby(Point point, int pixels) {
		boolean b = false;
		if ( position != null && point != null ) {
			int dx = position.x - point.x;
			int dy = position.y - point.y;
			double sq = Math.sqrt(dx * dx + dy * dy);
			if ( sq <= pixels ) {
				b = true;
			}
		}
		return b;
	}

	protected final void drawBitmapByCenter(Canvas canvas, Bitmap bitmap,
			Point centerPos) {
		if ( centerPos != null && bitmap != null && canvas != null ) {
			// Integer halving: a width of 5 centred at x 100 draws from x 98.
			int x = centerPos.x - bitmap.getWidth() / 2;
			int y = centerPos.y - bitmap.getHeight() / 2;
			canvas.drawBitmap(bitmap, x, y, null);
		}
	}
}
