/*
 * Drives the game app in Robolectric much as a user would. Each test starts by resetting the
 * statics and singletons in freshApp. It then launches LaunchActivity, taps a hero view and builds
 * the GameActivity from the intent that the tap queued. A SoundPool shadow numbers asset sound
 * loads and logs each played id, so soundPlayed can look up a key's id in SoundPlayer's private
 * map and search that log. Other helpers read private fields by reflection, drain the main looper
 * and draw frames off screen.
 */
package hfg.pixel.sangowuso;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.FrameLayout;

import game.GameManager;
import game.resource.TextureSpritePool;

import hfg.sound.BgmPlayer;
import hfg.sound.SoundPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

/**
 * The app as a user starts it, on a 960x640 landscape screen (scene scale 2), with the music
 * volume up, media info served and sound ids handed out for asset sounds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-mdpi", shadows = GameTestBase.AssetSoundPool.class)
public abstract class GameTestBase {

	/** Robolectric's SoundPool gives asset sounds no id; this one numbers them and logs plays. */
	@Implements(SoundPool.class)
	public static class AssetSoundPool extends ShadowSoundPool {
		/**
		 * Static, so every shadow instance and the test helpers share one log. It holds sound ids
		 * in play order, with duplicates kept, and freshApp empties it before each test.
		 */
		static final List<Integer> played = new ArrayList<>();
		private int loaded;

		@Implementation
		protected int load(AssetFileDescriptor afd, int priority) {
			// Pre-increment makes the first load id 1 and the next 2, so ids start above zero, as
			// the launch test checks.
			return ++loaded;
		}

		@Override
		@Implementation
		protected int _play(int soundId, float left, float right, int priority, int loop, float rate) {
			played.add(soundId);
			// Logs the id first, then keeps the stock shadow behaviour so its own play tracking
			// still works.
			return super._play(soundId, left, right, priority, loop, rate);
		}
	}

	protected final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void freshApp() {
		// Clears state a previous test may have left, so each launch loads textures, sounds and
		// music again from scratch.
		AppMacro.DEVICE_SCREEN_SIZE = null;
		AppMacro.player = null;
		AppMacro.enemyConfig = null;
		BgmPlayer.getInstance().release();
		SoundPlayer.getInstance().release();
		TextureSpritePool.getInstance().release();
		GameManager.getInstance().reset();
		// The launch test expects launch music to be playing, and BgmPlayer plays nothing at zero
		// volume, so the music stream is raised below.
		AssetSoundPool.played.clear();
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
				.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
		// Robolectric's MediaPlayer needs media info for a data source before it can prepare;
		// every source gets a 1000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Keys an asset descriptor by its offset, so a source built by asset() equals the one the
		// player was given for the same asset.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
		// Runs AsyncTask work inline on the calling thread, so that work is done before setup
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	protected LaunchActivity launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Built from the package's launcher intent and taken through create, start and resume by
		// setup().
		LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
		// Drains work posted during startup before any test checks state.
		idle();
		return activity;
	}

	/** Launches, taps the hero's view and starts the GameActivity that the tap asks for. */
	protected GameActivity startGame(int roleViewId) {
		return playGame(roleViewId).get();
	}

	/** As startGame, with the controller that can take the game through its lifecycle. */
	protected ActivityController<GameActivity> playGame(int roleViewId) {
		LaunchActivity launch = launch();
		launch.findViewById(roleViewId).performClick();
		// The click only records the intent; Robolectric does not start the activity, so it is
		// built here from that intent.
		Intent next = shadowOf(launch).getNextStartedActivity();
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, next).setup();
		idle();
		return game;
	}

	protected static void idle() {
		// Runs the tasks already due on the paused main looper; the clock is not advanced.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static GameView gameView(GameActivity activity) {
		// Relies on the GameView being the first child of the game container.
		return (GameView) ((FrameLayout) activity.findViewById(R.id.game_container)).getChildAt(0);
	}

	/** Draws frames as the loop would, onto a screen-sized canvas. */
	protected static void frames(GameView view, int count) {
		// 960x640 matches the screen in @Config; one bitmap is drawn over count times.
		Canvas canvas = new Canvas(Bitmap.createBitmap(960, 640, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < count; i++) {
			view.draw(canvas);
		}
	}

	protected static MediaPlayer music() {
		return (MediaPlayer) field(BgmPlayer.getInstance(), "mediaPlayer");
	}

	protected DataSource asset(String name) throws Exception {
		try (AssetFileDescriptor afd = app.getAssets().openFd(name)) {
			return DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		}
	}

	@SuppressWarnings("unchecked")
	protected static Integer soundId(String key) {
		// Returns null for a key that was never added.
		return ((Map<String, Integer>) field(SoundPlayer.getInstance(), "soundKeyMap")).get(key);
	}

	protected static boolean soundPlayed(String key) {
		// False for an unknown key, since the log holds only real ids and contains(null) matches
		// none.
		return AssetSoundPool.played.contains(soundId(key));
	}

	/** Reads a private field, for the state the screen keeps to itself. */
	protected static Object field(Object target, String name) {
		// Climbs from the runtime class so inherited fields are found; the first declaring class
		// wins, so a subclass field hides a superclass one.
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				// Rethrown as an AssertionError so callers need no throws clause.
				throw new AssertionError(e);
			}
		}
		// Reached when no class up to Object declares the name.
		throw new AssertionError("no field " + name);
	}
}
