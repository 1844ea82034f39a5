/*
 * Tests the touch helpers with synthetic MotionEvents. TouchCalculater is fed raw coordinates and
 * checked for whole-pixel drag offsets, the scale and rotation between two fingers, and reset.
 * TouchSpritesLayer is given Knob sprites that accept touches near their position and log every
 * call. The logs show which sprite gets each down and move, what the pointer-count limit does, and
 * how bound pointer indexes shift when a lower pointer lifts.
 */
package hfg.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchTest {

	/** Takes a touch within 20 px of its position and logs what it gets. */
	static class Knob extends TouchSprite {
		/**
		 * Calls in order, so the tests can compare whole sequences.
		 */
		final StringBuilder log = new StringBuilder();

		Knob(int x, int y) {
			setPosition(x, y);
		}

		@Override
		public void draw(Canvas canvas) {
		}

		@Override
		public boolean onTouchDown(Point point) {
			log.append("down" + point.x + " ");
			return nearby(point, 20);
		}

		@Override
		public boolean onTouchMove(Point point) {
			log.append("move" + point.x + " ");
			return nearby(point, 20);
		}

		@Override
		public void onTouchUp() {
			log.append("up ");
		}
	}

	/** An event with one pointer per x, all at y 0. */
	private static MotionEvent event(int action, int... xs) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		// Pointer ids equal their index.
		for (int i = 0; i < xs.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
		}
		// After the coords come meta state, button state, x and y precision of 1, device id, edge
		// flags, source and flags.
		return MotionEvent.obtain(0, 0, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void oneFingerGivesOffsetsAndTwoGiveScaleAndRotation() {
		TouchCalculater calc = new TouchCalculater();
		calc.onSingleTouch(10.7f, 5);
		assertNull(calc.getOffset());
		// The first call only set the start; this one moves by 12.2 - 10.7 and 1 - 5, which comes
		// out as (2, -4) in whole pixels.
		calc.onSingleTouch(12.2f, 1);
		assertEquals(new Point(2, -4), calc.getOffset());

		calc.onMultiTouch(0, 0, 100, 0);
		assertEquals(1f, calc.getScaleRatios(), 0);
		assertEquals(0f, calc.getRotateDegrees(), 0);
		// The first two-finger call set the base: length 100 along x. Now the length is 150
		// pointing up, so the ratio is 150 / 100 = 1.5 and the angle -90.
		calc.onMultiTouch(0, 0, 0, -150);
		assertEquals(1.5f, calc.getScaleRatios(), 1e-6);
		assertEquals(-90f, calc.getRotateDegrees(), 1e-4);

		calc.onSingleTouch(50, 50);
		// A single touch after a multi touch starts over and gives no offset.
		assertNull(calc.getOffset());
		calc.reset();
		calc.onMultiTouch(0, 0, 300, 0);
		// After reset this call is a new base, so length 300 reads as ratio 1, not 3.
		assertEquals(1f, calc.getScaleRatios(), 0);
	}

	@Test
	public void oneFingerGoesToTheFirstSpriteThatTakesIt() {
		TouchSpritesLayer layer = new TouchSpritesLayer();
		Knob a = new Knob(0, 0);
		Knob b = new Knob(100, 0);
		layer.addTouchChild(a);
		layer.addTouchChild(b);
		// x 5 is near a only, so a takes the down.
		assertTrue(layer.onTouchEvent(event(MotionEvent.ACTION_DOWN, 5)));
		layer.onTouchEvent(event(MotionEvent.ACTION_MOVE, 95));
		layer.onTouchEvent(event(MotionEvent.ACTION_UP, 95));
		// a kept the move and up after its down; b never saw a down yet was offered the move and
		// the up as well.
		assertEquals("down5 move95 up ", a.log.toString());
		assertEquals("move95 up ", b.log.toString());

		layer.setDetectTouchPointsCnt(0);
		// With zero points to detect, the layer takes no touch at all.
		assertFalse(layer.onTouchEvent(event(MotionEvent.ACTION_DOWN, 5)));
	}

	@Test
	public void boundPointersFollowTheirSpritesAndShiftWhenALowerOneLifts() {
		TouchSpritesLayer layer = new TouchSpritesLayer();
		layer.setDetectTouchPointsCnt(2);
		Knob a = new Knob(0, 0);
		Knob b = new Knob(100, 0);
		layer.addTouchChild(a);
		layer.addTouchChild(b);
		// A second pointer goes down, with index 1 packed into the action's pointer-index bits.
		int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

		layer.onTouchEvent(event(MotionEvent.ACTION_DOWN, 5));
		layer.onTouchEvent(event(secondDown, 5, 105));
		assertEquals(0, a.bindPointIdx);
		// The new pointer at 105 binds to b, and a keeps pointer 0.
		assertEquals(1, b.bindPointIdx);
		layer.onTouchEvent(event(MotionEvent.ACTION_MOVE, 8, 110));
		// No index bits, so pointer 0 (a's) lifts; b's pointer drops to index 0.
		layer.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP, 8, 110));
		assertEquals(-1, a.bindPointIdx);
		assertEquals(0, b.bindPointIdx);
		layer.onTouchEvent(event(MotionEvent.ACTION_MOVE, 112));
		layer.onTouchEvent(event(MotionEvent.ACTION_UP, 112));

		assertEquals("down5 move8 up ", a.log.toString());
		assertEquals("down105 move110 move112 up ", b.log.toString());
		// The final up unbinds b too.
		assertEquals(-1, b.bindPointIdx);
	}
}
