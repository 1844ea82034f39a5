/*
 * Runs one game session. It needs a chosen hero in AppMacro.player, otherwise it finishes at once.
 * Setup builds the layout, the GameView, the pause/fail overlay and the background music, resets
 * GameManager and registers this activity as its state listener. The overlay and the gesture code
 * then call back into that listener. Pause and resume also check whether the overlay is up.
 */
package hfg.pixel.sangowuso;

import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import game.GameManager;
import game.GameStateInterface;
import game.resource.EnemyXmlConfig;

import hfg.sound.BgmPlayer;
import hfg.sound.SoundPlayer;

import java.io.IOException;

public class GameActivity extends BaseActivity implements GameStateInterface {

	private GameView gameView;
	private GameInfoLayout infoLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The early return skips all setup.
		if (AppMacro.player == null || AppMacro.player.name == null) {
			Toast.makeText(this, "Select your hero first", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		blockSysBackKeyEvent = true;

		requestScreenAlwaysWake();

		// Enemy data is read from assets once and kept in AppMacro for later sessions.
		if (AppMacro.enemyConfig == null) {
			AppMacro.enemyConfig = new EnemyXmlConfig(getAssets());
		}

		setContentView(R.layout.activity_game);
		findViewById(R.id.imgPause).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onGamePause();
			}
		});

		infoLayout = new GameInfoLayout(findViewById(R.id.pauseLayout));

		// Index 0 puts the game surface under the other children, such as the pause button.
		gameView = new GameView(this);
		((FrameLayout) findViewById(R.id.game_container)).addView(gameView, 0);

		// try-with-resources closes the descriptor once setBgm has returned.
		try (AssetFileDescriptor afd = getAssets().openFd("sound/bgm_1.mp3")) {
			BgmPlayer.getInstance().setBgm(afd);
		} catch (IllegalArgumentException | IllegalStateException | IOException e) {
			e.printStackTrace();
		}

		GameManager.getInstance().reset();
		// Registered after the reset so that overlay clicks and the hero's death reach this
		// activity.
		GameManager.getInstance().stateListener = this;

		initAdmob();
		setAdmobPosition(Gravity.CENTER_HORIZONTAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A game already paused or over keeps its overlay, so a fail overlay never turns into a
		// pause overlay with Continue.
		if (!infoLayout.isShowing()) {
			onGamePause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only a game with no overlay runs on; after a pause or game over, Continue or Exit decides.
		if (!infoLayout.isShowing()) {
			onGameResume();
		}
	}

	/**
	 * Order: stop game timing and the draw loop, pause the music, then show the overlay with
	 * Continue.
	 */
	@Override
	public void onGamePause() {
		GameManager.getInstance().freezeGameTiming();
		gameView.loopPause();
		BgmPlayer.getInstance().pause();
		infoLayout.showPause();
	}

	@Override
	public void onGameResume() {
		GameManager.getInstance().unFreezeGameTiming();
		gameView.loopResume();
		BgmPlayer.getInstance().play();
	}

	@Override
	public void onGameExit() {
		gameView.loopPause();
		BgmPlayer.getInstance().pause();
		finish();
	}

	/**
	 * Like a pause, but it also plays the fail sound and shows the fail overlay, which has no
	 * Continue.
	 */
	@Override
	public void onGameOver() {
		GameManager.getInstance().freezeGameTiming();
		gameView.loopPause();
		BgmPlayer.getInstance().pause();
		SoundPlayer.getInstance().playSound(AppMacro.SOUND_FAIL);
		infoLayout.showFail();
	}

	/**
	 * Only resets GameManager; the loop, music and overlay are left as they are.
	 */
	@Override
	public void onGameReset() {
		GameManager.getInstance().reset();
	}

}
