/*
 * Checks that both loop-driven views draw frames on their own thread and stop when paused, and
 * that LoopSurfaceView also stops when its surface is destroyed. The loop thread writes the frame
 * count while the test thread polls it, which is why the count is an AtomicInteger. LoopView's
 * frames show up through postInvalidate. LoopSurfaceView's frames show up through a proxy
 * SurfaceHolder that lends a fixed canvas and counts posts.
 */
package hfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoopViewsTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
	private final AtomicInteger frames = new AtomicInteger();
	private Canvas drawnOn;

	/**
	 * Polls every 10 ms, up to 200 times (about 2 s), until the count passes than, then asserts
	 * that it did.
	 */
	private static void awaitMore(IntSupplier count, int than) throws InterruptedException {
		for (int i = 0; i < 200 && count.getAsInt() <= than; i++) {
			Thread.sleep(10);
		}
		assertTrue(count.getAsInt() > than);
	}

	/** Stops once no frame comes for a few intervals; fails if frames keep coming. */
	private static void awaitStill(IntSupplier count) throws InterruptedException {
		// Samples every 60 ms, up to 20 times, until two samples agree. Starting last at -1 means
		// the first pass can never match.
		int last = -1;
		for (int i = 0; i < 20 && count.getAsInt() != last; i++) {
			last = count.getAsInt();
			Thread.sleep(60);
		}
		assertEquals(last, count.getAsInt());
	}

	@Test
	public void loopViewAsksForRedrawsUntilPaused() throws Exception {
		// The frame rate is set statically, before the view is built.
		LoopView.initFPS(100);
		LoopView view = new LoopView(context) {
			@Override
			protected void loopDraw(Canvas c) {
				drawnOn = c;
			}

			@Override
			public void postInvalidate() {
				frames.incrementAndGet();
			}
		};
		// A new LoopView starts paused and draws only after loopResume.
		assertTrue(view.isPaused());
		view.loopResume();
		assertFalse(view.isPaused());
		awaitMore(frames::get, 2);

		view.loopPause();
		assertTrue(view.isPaused());
		awaitStill(frames::get);

		// Outside the loop, draw still hands its canvas on to loopDraw.
		view.draw(canvas);
		assertSame(canvas, drawnOn);
	}

	@Test
	public void loopSurfaceViewDrawsOnTheHoldersCanvasUntilPausedOrDestroyedAndAgainWhenRecreated() throws Exception {
		AtomicInteger posted = new AtomicInteger();
		// lockCanvas returns the shared canvas, unlockCanvasAndPost is counted, and every other
		// holder call returns null.
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) -> {
					if (method.getName().equals("lockCanvas")) {
						return canvas;
					}
					if (method.getName().equals("unlockCanvasAndPost")) {
						posted.incrementAndGet();
					}
					return null;
				});
		LoopSurfaceView.initFPS(100);
		LoopSurfaceView view = new LoopSurfaceView(context) {
			@Override
			public SurfaceHolder getHolder() {
				return holder;
			}

			@Override
			protected void loopDraw(Canvas c) {
				drawnOn = c;
				frames.incrementAndGet();
			}
		};
		// The surface view starts drawing on surfaceCreated alone, with no loopResume.
		view.surfaceCreated(holder);
		awaitMore(posted::get, 2);
		assertSame(canvas, drawnOn);

		view.loopPause();
		assertTrue(view.isPaused());
		awaitStill(frames::get);
		view.loopResume();
		// The target is the count at resume time, so at least one new frame must follow resume.
		awaitMore(frames::get, frames.get());

		view.surfaceDestroyed(holder);
		awaitStill(frames::get);
		// Every frame drawn was also posted, so the two counts match once the loop has stopped.
		assertEquals(frames.get(), posted.get());

		// A new surface starts the loop again after it was destroyed.
		view.surfaceCreated(holder);
		awaitMore(posted::get, posted.get() + 1);
		view.surfaceDestroyed(holder);
		awaitStill(frames::get);
	}
}
