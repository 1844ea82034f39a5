/*
 * Tests BgmPlayer and SoundPlayer directly against Robolectric's media shadows, reaching their
 * private players by reflection. The music test covers looping, play doing nothing at zero volume,
 * volume changes while playing, pause, the old player ending when the track changes, and release
 * replacing the singleton. The sound tests cover keyed loading where the first path for a key wins
 * unless replacement is on, unloading, and stopping by key. That last test uses a pool shadow that
 * gives each play its own stream id.
 */
package hfg.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SoundPlayersTest {

	/** Hands out stream ids apart from sound ids, and logs the streams played and stopped. */
	@Implements(SoundPool.class)
	public static class StreamSoundPool extends ShadowSoundPool {
		/**
		 * Instance lists, so each SoundPool logs only its own streams.
		 */
		final List<Integer> streams = new ArrayList<>();
		final List<Integer> stopped = new ArrayList<>();

		@Override
		@Implementation
		protected int _play(int soundId, float left, float right, int priority, int loop, float rate) {
			super._play(soundId, left, right, priority, loop, rate);
			// Stream ids start at 100, apart from the sound ids: the first play gets 100, the next
			// 101.
			int streamId = 100 + streams.size();
			streams.add(streamId);
			return streamId;
		}

		@Implementation
		protected void stop(int streamId) {
			// Records the id without calling the stock stop.
			stopped.add(streamId);
		}
	}

	private static Object field(Object target, String name) throws Exception {
		// Looks only in the object's own class, so the field must be declared there, not
		// inherited.
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	@Before
	public void freshPlayers() {
		BgmPlayer.getInstance().release();
		// Each test then gets new players whose starting volume is one at which play does nothing.
		SoundPlayer.getInstance().release();
		// Without media info the shadow player cannot prepare the set file.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@Test
	public void musicLoopsAtItsVolumeOnlyAboveZeroPausesAndIsReleased() throws Exception {
		BgmPlayer bgm = BgmPlayer.getInstance();
		bgm.setBgm("/music/theme.mp3");
		MediaPlayer player = (MediaPlayer) field(bgm, "mediaPlayer");
		assertTrue(player.isLooping());
		bgm.play();
		// No volume set yet, so play leaves the player stopped.
		assertFalse(player.isPlaying());

		bgm.setVolume(0.6f);
		bgm.play();
		assertTrue(player.isPlaying());
		assertEquals(0.6f, shadowOf(player).getLeftVolume(), 0);
		bgm.setVolume(0.3f);
		assertTrue(player.isPlaying());
		// Both channels follow the set volume: left was checked at 0.6, right here at 0.3.
		assertEquals(0.3f, shadowOf(player).getRightVolume(), 0);
		bgm.pause();
		assertFalse(player.isPlaying());

		bgm.play();
		bgm.setBgm("/music/battle.mp3");
		// A new track ends the old MediaPlayer instead of reusing it.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		bgm.release();
		assertNotSame(bgm, BgmPlayer.getInstance());
	}

	@Test
	public void soundsPlayByKeyAboveZeroVolumeAndKeepTheFirstForAKey() throws Exception {
		SoundPlayer sounds = SoundPlayer.getInstance();
		ShadowSoundPool pool = shadowOf((SoundPool) field(sounds, "soundPool"));
		sounds.addSound("swing", "/sfx/swing.mp3");
		sounds.addSound("swing", "/sfx/other.mp3");
		sounds.playSound("swing");
		// Volume is still not above zero, so nothing plays.
		assertFalse(pool.wasPathPlayed("/sfx/swing.mp3"));

		sounds.setVolume(0.5f);
		sounds.playSound("swing");
		// A key never added is ignored without an error.
		sounds.playSound("hurt");
		assertTrue(pool.wasPathPlayed("/sfx/swing.mp3"));
		// The second add for swing was dropped; the first path stayed.
		assertFalse(pool.wasPathPlayed("/sfx/other.mp3"));

		sounds.setReplaceExistKey(true);
		sounds.addSound("swing", "/sfx/other.mp3");
		sounds.playSound("swing");
		assertTrue(pool.wasPathPlayed("/sfx/other.mp3"));

		// Cleared so the earlier play of other.mp3 can't satisfy the next check.
		pool.clearPlayed();
		sounds.unload("swing");
		sounds.playSound("swing");
		assertFalse(pool.wasPathPlayed("/sfx/other.mp3"));
		sounds.release();
		assertNotSame(sounds, SoundPlayer.getInstance());
	}

	@Test
	@Config(shadows = StreamSoundPool.class)
	public void stopSoundStopsTheStreamThatItsKeyStarted() throws Exception {
		SoundPlayer sounds = SoundPlayer.getInstance();
		StreamSoundPool pool = Shadow.extract(field(sounds, "soundPool"));
		sounds.setVolume(0.5f);
		sounds.addSound("swing", "/sfx/swing.mp3");
		sounds.addSound("hurt", "/sfx/hurt.mp3");
		sounds.playSound("swing");
		sounds.playSound("hurt");
		sounds.stopSound("swing");
		// Only stream 100, which swing started, is stopped; hurt's 101 is left alone.
		assertEquals(pool.streams.subList(0, 1), pool.stopped);
	}
}
