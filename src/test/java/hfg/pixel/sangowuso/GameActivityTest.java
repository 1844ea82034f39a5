/*
 * Runs GameActivity end to end with helpers from GameTestBase. Frames are driven by drawing the
 * view or through frames, and touches go in through dispatchTouchEvent. The hero and the enemy
 * list are read out of the view's sceneLayer with field. The tests check the drawn scene,
 * spawning, tap movement, fling attacks, losing, pause, continue and exit, and that the game clock
 * restarts for a new game.
 */
package hfg.pixel.sangowuso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.AdView;

import game.GameManager;
import game.graphic.SpEnemy;
import game.graphic.SpPlayer;
import game.resource.Texture;

import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPowerManager;

public class GameActivityTest extends GameTestBase {

	private static SpPlayer hero(GameView view) {
		return (SpPlayer) field(field(view, "sceneLayer"), "player");
	}

	@SuppressWarnings("unchecked")
	private static List<SpEnemy> enemies(GameView view) {
		return (List<SpEnemy>) field(field(field(view, "sceneLayer"), "enemyGroup"), "enemies");
	}

	/**
	 * down is the time the gesture began and at is this event's time. The event is recycled once
	 * it has been dispatched.
	 */
	private static void touch(View view, int action, long down, long at, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	/**
	 * Each of red, green and blue must be within 11, which allows for scaled and blended pixels.
	 */
	private static boolean near(int expected, int actual) {
		return Math.abs(Color.red(expected) - Color.red(actual)) < 12
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 12
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 12;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void playShowsTheSceneSpawnsEnemiesAndRunsTheScreen() throws Exception {
		GameActivity activity = startGame(R.id.imgRole1);
		GameView view = gameView(activity);

		// 960x640 is the 480x320 scene at scale 2, so scene point (x, y) lands at (2x, 2y).
		Bitmap screen = Bitmap.createBitmap(960, 640, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		// scene 480x320 at scale 2: hero in the middle, three hearts from (5, 5), ground elsewhere
		assertTrue(near(Color.parseColor("#2E7D32"), screen.getPixel(480, 320)));
		for (int i = 0; i < 3; i++) {
			// Heart i is sampled at screen (22 + 24i, 22), which is scene (11 + 12i, 11). The
			// fourth slot, at screen (94, 22), must show ground, so only three hearts are drawn.
			assertTrue(near(Color.parseColor("#E53935"), screen.getPixel(22 + 24 * i, 22)));
		}
		int ground = screen.getPixel(22 + 24 * 3, 22);
		// The far corner has the same ground colour, which must be one of the three palettes.
		assertTrue(near(ground, screen.getPixel(900, 600)));
		assertTrue(near(Color.parseColor("#263238"), ground) || near(Color.parseColor("#3E2723"), ground)
				|| near(Color.parseColor("#1B2A1B"), ground));

		// Each draw is one game frame, and the first draw above was frame 1. So the count follows
		// min(frame / 30, 4), the same spawn rule as the unit test.
		for (int frame = 2; frame <= 200; frame++) {
			view.draw(new Canvas(screen));
			assertEquals(Math.min(frame / 30, 4), enemies(view).size());
			if (frame % 30 == 0 && frame <= 120) {
				SpEnemy newest = enemies(view).get(enemies(view).size() - 1);
				assertEquals("farmer", field(newest, "name"));
			}
		}

		// Playing starts bgm_1 and holds a wake lock. The banner is the root's last child, holding
		// an AdView, and sits at the top, centred horizontally.
		assertTrue(music().isPlaying());
		assertEquals(asset("sound/bgm_1.mp3"), shadowOf(music()).getDataSource());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		FrameLayout root = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup banner = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
		assertTrue(banner.getChildAt(0) instanceof AdView);
		assertTrue(banner.isShown());
		assertEquals(Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		assertEquals(0, banner.getTop());
		assertEquals(root.getWidth() / 2, (banner.getLeft() + banner.getRight()) / 2);
	}

	@Test
	public void aTapWalksTheHeroToThePointWhereHeStands() {
		GameView view = gameView(startGame(R.id.imgRole2));
		long t = SystemClock.uptimeMillis();
		// Screen (600, 400) is scene (300, 200). The down and up come 50 ms apart, so they make a
		// tap.
		touch(view, MotionEvent.ACTION_DOWN, t, t, 600, 400);
		touch(view, MotionEvent.ACTION_UP, t, t + 50, 600, 400);
		frames(view, 1);
		assertEquals(Texture.ACTION_MOVE, hero(view).getCurActionName());

		// After 28 more frames the hero is within 3 px of (300, 200) and standing.
		frames(view, 28);
		PointF p = hero(view).getPosition();
		assertTrue(p.toString(), Math.hypot(p.x - 300, p.y - 200) <= 3);
		assertEquals(Texture.ACTION_STAND, hero(view).getCurActionName());

		// a tap right on the hero leaves him standing where he is
		PointF at = new PointF(p.x, p.y);
		// Doubling the hero's scene position gives the screen point right on him.
		touch(view, MotionEvent.ACTION_DOWN, t + 1000, t + 1000, at.x * 2, at.y * 2);
		touch(view, MotionEvent.ACTION_UP, t + 1000, t + 1050, at.x * 2, at.y * 2);
		frames(view, 2);
		assertEquals(at, hero(view).getPosition());
		assertEquals(Texture.ACTION_STAND, hero(view).getCurActionName());
	}

	@Test
	public void aFlingAttacksAndAStruckEnemyDiesAndIsCounted() {
		GameActivity activity = startGame(R.id.imgRole3);
		GameView view = gameView(activity);
		frames(view, 30);
		SpEnemy enemy = enemies(view).get(0);
		PointF at = hero(view).getPosition();
		// The enemy is placed 30 px to the hero's right, in the direction of the swipe.
		enemy.setPosition(at.x + 30, at.y);

		long t = SystemClock.uptimeMillis();
		// The swipe runs right from 480 to 700 in 30 ms. The attack starts on the up event itself,
		// facing right, and plays the swing sound.
		touch(view, MotionEvent.ACTION_DOWN, t, t, 480, 320);
		touch(view, MotionEvent.ACTION_MOVE, t, t + 10, 560, 320);
		touch(view, MotionEvent.ACTION_MOVE, t, t + 20, 640, 320);
		touch(view, MotionEvent.ACTION_UP, t, t + 30, 700, 320);
		assertEquals(Texture.ACTION_ATTACK, hero(view).getCurActionName());
		assertEquals(Texture.DIRECTION_RIGHT, hero(view).getCurDirection());
		assertTrue(soundPlayed(AppMacro.SOUND_SWING));

		frames(view, 1);
		// One frame later the enemy's hp is 0. It stays in the list for a while before it is
		// removed and counted.
		assertEquals(0, (int) (Integer) field(enemy, "hp"));
		for (int i = 0; i < 200 && enemies(view).contains(enemy); i++) {
			frames(view, 1);
		}
		assertFalse(enemies(view).contains(enemy));
		assertEquals(1, GameManager.getInstance().enemy_defeated);
		activity.findViewById(R.id.imgPause).performClick();
		idle();
		assertTrue(((TextView) activity.findViewById(R.id.txtInfo)).getText().toString()
				.startsWith("Enemy Defeated: 1"));
	}

	@Test
	public void enemyAttacksTakeTheHeartsAndTheGameIsLost() {
		ActivityController<GameActivity> controller = playGame(R.id.imgRole1);
		GameActivity activity = controller.get();
		GameView view = gameView(activity);
		View overlay = activity.findViewById(R.id.pauseLayout);
		// lowest follows hp from frame to frame, and each frame may keep hp or lower it by exactly
		// one. The loop ends when the overlay appears, and every 100 frames idle() lets pending UI
		// work run.
		int lowest = 3;
		for (int i = 0; i < 30000 && overlay.getVisibility() != View.VISIBLE; i++) {
			frames(view, 1);
			int hp = hero(view).getHp();
			assertTrue(hp == lowest || hp == lowest - 1);
			lowest = hp;
			if (i % 100 == 0) {
				idle();
			}
		}
		idle();

		// On a loss the music stops, the fail icon shows, and the info reads "Enemy Defeated:
		// n\r\nSurvive Time: hh:mm:ss". Only Exit is offered.
		assertEquals(0, hero(view).getHp());
		assertTrue(soundPlayed(AppMacro.SOUND_HURT));
		assertTrue(soundPlayed(AppMacro.SOUND_FAIL));
		assertFalse(music().isPlaying());
		assertTrue(view.isPaused());
		assertTrue(overlay.isShown());
		assertEquals(R.drawable.ico_gunyu_fail,
				shadowOf(((ImageView) activity.findViewById(R.id.imgPlayer)).getDrawable()).getCreatedFromResId());
		String info = ((TextView) activity.findViewById(R.id.txtInfo)).getText().toString();
		assertTrue(info, info.matches("Enemy Defeated: \\d+\r\nSurvive Time: \\d\\d:\\d\\d:\\d\\d"));
		assertTrue(activity.findViewById(R.id.imgExit).isShown());
		assertFalse(activity.findViewById(R.id.imgContinue).isShown());
		assertFalse(activity.findViewById(R.id.imgRetry).isShown());

		// leaving the app and coming back keeps the game over
		controller.pause().resume();
		idle();
		assertTrue(view.isPaused());
		assertFalse(music().isPlaying());
		assertFalse(activity.findViewById(R.id.imgContinue).isShown());
	}

	@Test
	public void pauseFreezesTheGameContinueResumesItAndExitCloses() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// The default zone is process-wide, so it is always restored in finally, even if an
		// assertion fails.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
		try {
			pauseContinueExit();
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	private void pauseContinueExit() throws Exception {
		ActivityController<GameActivity> controller = playGame(R.id.imgRole1);
		GameActivity activity = controller.get();
		GameView view = gameView(activity);
		View overlay = activity.findViewById(R.id.pauseLayout);
		assertFalse(overlay.isShown());

		// The 20 ms wait lets the game clock pass 20 before the pause. The 20 ms after the pause
		// must not move it, so the clock stops while paused.
		Thread.sleep(20);
		activity.findViewById(R.id.imgPause).performClick();
		idle();
		assertPaused(activity, view, overlay);
		long frozen = GameManager.getInstance().getGameTime();
		assertTrue(frozen >= 20);
		Thread.sleep(20);
		assertEquals(frozen, GameManager.getInstance().getGameTime());

		activity.findViewById(R.id.imgContinue).performClick();
		assertFalse(overlay.isShown());
		assertFalse(view.isPaused());
		assertTrue(music().isPlaying());
		Thread.sleep(20);

		// The 20 ms of play after Continue is counted, and pausing the activity stops the clock
		// again.
		controller.pause();
		idle();
		assertPaused(activity, view, overlay);
		assertTrue(GameManager.getInstance().getGameTime() >= frozen + 20);
		// coming back shows the overlay still, and only Continue runs the game again
		controller.resume();
		idle();
		assertPaused(activity, view, overlay);

		activity.findViewById(R.id.imgExit).performClick();
		assertTrue(activity.isFinishing());
	}

	/**
	 * The paused overlay shows the normal hero icon, zero defeats, and "00:00:00" survive time. It
	 * offers Continue and Exit, but not Retry.
	 */
	private static void assertPaused(GameActivity activity, GameView view, View overlay) {
		assertTrue(view.isPaused());
		assertFalse(music().isPlaying());
		assertTrue(overlay.isShown());
		assertEquals(R.drawable.ico_gunyu,
				shadowOf(((ImageView) activity.findViewById(R.id.imgPlayer)).getDrawable()).getCreatedFromResId());
		assertEquals("Enemy Defeated: 0\r\nSurvive Time: 00:00:00",
				((TextView) activity.findViewById(R.id.txtInfo)).getText().toString());
		assertTrue(activity.findViewById(R.id.imgContinue).isShown());
		assertTrue(activity.findViewById(R.id.imgExit).isShown());
		assertFalse(activity.findViewById(R.id.imgRetry).isShown());
	}

	@Test
	public void aSecondGameTimesFromZero() throws Exception {
		// The first game runs at least 20 ms and then exits with its clock above zero. The next
		// game's clock reads 0 at start.
		GameActivity first = startGame(R.id.imgRole1);
		Thread.sleep(20);
		first.findViewById(R.id.imgPause).performClick();
		first.findViewById(R.id.imgExit).performClick();
		assertNotEquals(0, GameManager.getInstance().getGameTime());

		startGame(R.id.imgRole1);
		assertEquals(0, GameManager.getInstance().getGameTime());
	}
}
