package hfg.touch;

import android.graphics.Point;
import android.util.FloatMath;

/**
 * translate touch points to 2D transform matrix parameters function:
 * 1. single touch: translate vector = (x2-x1, y2-y1) 2. two touch: scale
 * ratios = distancebetweentwopoint current / distancebetweentwopoint previous
 * two touch: rotate degrees = angleBetweentwopoint previous -
 * angleBetweentwopoint current
 * 
 */
public final class TouchCalculater {
	private float rotateDegrees;
	private float scaleRatios;
	private Point offset;

	private Point previousTouchPoint;
	private double previousDistance;
	private double previousAngleDegrees;

	public void onSingleTouch(float x1, float y1) {
		// The first single touch only records the point; offset stays null, so callers see no
		// movement until a second call.
		if ( previousTouchPoint == null ) {
			// it is first time touch
			previousTouchPoint = new Point(0, 0);
			offset = null;
		} else {
			int offsetX = (int) (x1 - previousTouchPoint.x);
			int offsetY = (int) (y1 - previousTouchPoint.y);
			offset = new Point(offsetX, offsetY);
		}
		// The stored point is truncated to int. Example: 10.7 is stored as 10, and a next x of
		// 12.2 gives offset (int) 2.2 = 2.
		previousTouchPoint.set((int) x1, (int) y1);
	}

	public void onMultiTouch(float x1, float y1, float x2, float y2) {
		double currentDistance = getDistanceBetween2Point(x1, y1, x2, y2);
		double currentAngle = getAngleBetween2Points(x1, y1, x2, y2);

		// A previous distance of zero marks the first pinch sample after construction or reset().
		// It also avoids dividing by zero.
		if ( previousDistance == 0 ) {
			scaleRatios = 1.0f;// first time touch, no scale
			rotateDegrees = 0.0f;
		} else {
			// Example: fingers 100 px apart, then 150 px apart, give a scale of 1.5.
			scaleRatios = (float) ( currentDistance / previousDistance );
			// Wrapped into -180..180, so a turn across the +-180 boundary stays a small angle.
			rotateDegrees = (float) ( ( previousAngleDegrees - currentAngle + 540 ) % 360 - 180 );
		}

		// Clearing the single-touch point makes the next single touch start fresh rather than jump
		// from a pinch finger.
		previousTouchPoint = null;
		previousDistance = currentDistance;
		previousAngleDegrees = currentAngle;
	}

	/**
	 * offset, scaleRatios and rotateDegrees are not cleared, so the getters keep returning the
	 * last values.
	 */
	public void reset() {
		previousTouchPoint = null;
		previousDistance = 0;
	}

	public Point getOffset() {
		return offset;
	}

	public float getScaleRatios() {
		return scaleRatios;
	}

	public float getRotateDegrees() {
		return rotateDegrees;
	}

	private float getDistanceBetween2Point(float x1, float y1, float x2,
			float y2) {
		float dx = x1 - x2;
		float dy = y1 - y2;
		return FloatMath.sqrt(dx * dx + dy * dy);
	}

	private double getAngleBetween2Points(float x1, float y1, float x2, float y2) {
		// Arguments are passed as (dx, dy), so the angle is measured from the y axis.
		double currentAngle = Math.atan2(x1 - x2, y1 - y2);
		return Math.toDegrees(currentAngle); // -180~180
	}

}
