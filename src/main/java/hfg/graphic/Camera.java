package hfg.graphic;

import android.graphics.Point;

/**
 * 外视图跟随屏幕调用此接口
 */
public interface Camera
{
	/**
	 * 当前对象坐标
	 * @param targetCenter
	 */
	void keepTargetInCenter(Point targetCenter);
}
