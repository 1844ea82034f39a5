/*
 * Holds a sprite's position; subclasses advance state in update and paint in draw, shifting by the
 * view offset passed in.
 */
package hfg.graphic;

import android.graphics.Canvas;
import android.graphics.Point;

/**
 * 精灵抽象类,只要修改上级视图的坐标就可以还处理偏移
 */
public abstract class Sprite {
	protected Point position;
	public Sprite(int x, int y) {
		position = new Point(x, y);
	}
	/**
	 * 每次屏幕跟着移动时候自动更新相对位置
	 */
	public abstract void update();
	/**
	 * 视图的偏移值
	 * @param offsetX
	 * @param offsetY
	 */
	public abstract void draw(Canvas c, int offsetX, int offsetY);
}
