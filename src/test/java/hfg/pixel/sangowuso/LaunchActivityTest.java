/*
 * Checks the launch screen end to end on the GameTestBase setup. Launching must show the three
 * heroes, cache sprites, load enemy data and sounds, and play the launch music. Tapping a hero
 * sets AppMacro.player and queues GameActivity. Back asks before leaving, and confirming finishes
 * the activity and releases the shared players and texture cache. GameActivity opened with no hero
 * must finish with a toast.
 */
package hfg.pixel.sangowuso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import game.resource.TextureSpritePool;

import hfg.sound.BgmPlayer;
import hfg.sound.SoundPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LaunchActivityTest extends GameTestBase {

	/**
	 * Sprite keys the launch must leave in TextureSpritePool's cache.
	 */
	private static final String[] SPRITES = { "gunyu", "zhanfei", "zhaoyun", "farmer", "robber1",
			"robber2", "soldier1", "soldier2", "soldier3", "soldier4", "wood", "cavalry1", "cavalry2" };

	@Test
	public void launcherShowsHeroesLoadsDataAndPlaysLaunchMusic() throws Exception {
		LaunchActivity activity = launch();

		for (int id : new int[] { R.id.imgRole1, R.id.imgRole2, R.id.imgRole3 }) {
			assertTrue(activity.findViewById(id).isShown());
		}
		for (String sprite : SPRITES) {
			assertTrue(sprite, TextureSpritePool.getInstance().isSpriteCached(sprite));
			// A non-null image shows each cached entry can be read, not just that the key exists.
			assertNotNull(TextureSpritePool.getInstance().getSpriteImage(sprite, 42));
		}
		// Ten entries are expected from the bundled enemy data.
		assertEquals(10, AppMacro.enemyConfig.getEnemyConfig().size());
		for (String sound : new String[] { AppMacro.SOUND_SWING, AppMacro.SOUND_HURT, AppMacro.SOUND_FAIL }) {
			// An id above zero means the sound went through AssetSoundPool.load, which numbers
			// from 1.
			assertTrue(sound, soundId(sound) > 0);
		}
		assertTrue(music().isPlaying());
		// This equality works only because freshApp keys asset descriptors by offset, so the same
		// asset gives equal sources.
		assertEquals(asset("sound/bgm_launch.mp3"), shadowOf(music()).getDataSource());
	}

	@Test
	public void pickingAHeroSetsItAndOpensTheGame() {
		LaunchActivity activity = launch();
		int[] views = { R.id.imgRole1, R.id.imgRole2, R.id.imgRole3 };
		String[] names = { AppMacro.NAME_GUNYU, AppMacro.NAME_ZHANFEI, AppMacro.NAME_ZHAOYUN };
		// All three clicks go to one activity; each overwrites AppMacro.player and queues one
		// intent, which is taken off in the same pass.
		for (int i = 0; i < views.length; i++) {
			activity.findViewById(views[i]).performClick();

			assertEquals(names[i], AppMacro.player.name);
			// All three heroes share these starting stats.
			assertEquals(3, AppMacro.player.hp);
			assertEquals(3, AppMacro.player.mov_speed);
			assertEquals(4, AppMacro.player.atk_speed);
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void backAsksBeforeLeavingAndConfirmReleasesEverything() {
		LaunchActivity activity = launch();
		BgmPlayer music = BgmPlayer.getInstance();
		SoundPlayer sounds = SoundPlayer.getInstance();

		AlertDialog dialog = pressBack(activity);
		assertEquals(activity.getString(R.string.exit_notice), shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.cancel),
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// Cancel must only dismiss: the activity keeps running and sprites stay cached.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		assertTrue(TextureSpritePool.getInstance().isSpriteCached("gunyu"));

		dialog = pressBack(activity);
		assertEquals(activity.getString(R.string.confirm),
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		// Releasing drops the singleton, so getInstance now builds a new object.
		assertNotSame(music, BgmPlayer.getInstance());
		assertNotSame(sounds, SoundPlayer.getInstance());
		assertFalse(TextureSpritePool.getInstance().isSpriteCached("gunyu"));
	}

	private static AlertDialog pressBack(LaunchActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		idle();
		// Read after idle() so a dialog shown from posted work is already recorded.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void gameWithoutAHeroSaysSoAndCloses() {
		// Built with no intent and only created, since freshApp left AppMacro.player null and the
		// activity must finish during create.
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).create().get();

		assertEquals("Select your hero first", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		// No game layout was set, so the container is absent.
		assertNull(activity.findViewById(R.id.game_container));
	}
}
