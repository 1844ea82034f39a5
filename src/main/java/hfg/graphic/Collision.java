package hfg.graphic;

/**
 * 用于精灵类的基础类,用于判断碰撞常用的做法(以精灵中心为原点)
 */
public interface Collision
{
	/**
	 * 判断是否和左侧碰撞
	 */
	boolean touchLeft(int nextX, int nextY, int range_radius);
	/**
	 * 判断是否与右侧碰撞
	 */
	boolean touchRight(int nextX, int nextY, int range_radius);
	/**
	 * 判断是否与上侧碰撞
	 */
	boolean touchTop(int nextX, int nextY, int range_radius);
	/**
	 * 判断是否与下侧碰撞
	 */
	boolean touchBottom(int nextX, int nextY, int range_radius);
}
