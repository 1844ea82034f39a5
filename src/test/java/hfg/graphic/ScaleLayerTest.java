/*
 * Checks that ScaleLayer runs onSpritesUpdate and then onSpritesDraw on a canvas of its own 40x20
 * size, then onDrawAfater, in that order. It then checks that the scene is drawn scaled by 2 onto
 * the screen canvas.
 */
package hfg.graphic;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScaleLayerTest {

	@Test
	public void aSceneDrawnAtItsSizeIsScaledOntoTheScreen() {
		StringBuilder calls = new StringBuilder();
		ScaleLayer layer = new ScaleLayer(40, 20, 2f) {
			@Override
			public void onSpritesUpdate() {
				calls.append("update ");
			}

			@Override
			public void onSpritesDraw(Canvas c) {
				calls.append("draw(" + c.getWidth() + "x" + c.getHeight() + ") ");
				Paint paint = new Paint();
				paint.setColor(Color.RED);
				c.drawRect(0, 0, 10, 10, paint);
			}

			@Override
			protected void onDrawAfater() {
				calls.append("after");
			}
		};
		// At scale 2 the scene covers 80x40 from the top-left corner, and the 10x10 red square
		// becomes 20x20. So (19,19) is red, (21,21) and (79,39) lie in the scene's black, and
		// (81,41) is untouched white screen.
		Bitmap screen = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
		screen.eraseColor(Color.WHITE);
		layer.draw(new Canvas(screen));

		assertEquals("update draw(40x20) after", calls.toString());
		assertEquals(Color.RED, screen.getPixel(19, 19));
		assertEquals(Color.BLACK, screen.getPixel(21, 21));
		assertEquals(Color.BLACK, screen.getPixel(79, 39));
		assertEquals(Color.WHITE, screen.getPixel(81, 41));
	}
}
