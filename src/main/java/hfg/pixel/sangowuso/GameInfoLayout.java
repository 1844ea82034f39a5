/*
 * Drives the overlay shown on pause or game over. Both show methods post their work to the view,
 * pick the hero icon from AppMacro.player.name, write the defeated count and survive time, set
 * whether Continue is visible and reveal the overlay. A click hides the overlay first and then
 * forwards to GameManager's state listener.
 */
package hfg.pixel.sangowuso;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import game.GameManager;

import java.util.Locale;

final class GameInfoLayout implements View.OnClickListener {

	private final View rootView;
	// 信息图片 玩游数据 提示
	private final ImageView imgPlayer;
	private final TextView txtInfo;

	/**
	 * Starts hidden, with Retry hidden; only Exit and Continue get this listener.
	 */
	public GameInfoLayout(View rootView) {
		this.rootView = rootView;
		imgPlayer = rootView.findViewById(R.id.imgPlayer);
		txtInfo = rootView.findViewById(R.id.txtInfo);
		rootView.findViewById(R.id.imgExit).setOnClickListener(this);
		rootView.findViewById(R.id.imgRetry).setVisibility(View.GONE);
		rootView.findViewById(R.id.imgContinue).setOnClickListener(this);
		rootView.setVisibility(View.GONE);
	}

	public void showPause() {
		// post runs the body on the view's UI thread, so showPause and showFail can be called from
		// other threads too.
		rootView.post(new Runnable() {

			@Override
			public void run() {
				if (AppMacro.player != null) {
					// A name matching none of the three leaves the previous icon in place.
					if (AppMacro.NAME_GUNYU.equals(AppMacro.player.name)) {
						imgPlayer.setImageResource(R.drawable.ico_gunyu);
					} else if (AppMacro.NAME_ZHANFEI.equals(AppMacro.player.name)) {
						imgPlayer.setImageResource(R.drawable.ico_zhanfei);
					} else if (AppMacro.NAME_ZHAOYUN.equals(AppMacro.player.name)) {
						imgPlayer.setImageResource(R.drawable.ico_zhaoyun);
					}
				}

				// 显示游玩时间
				displaySurviveTime();
				updateOption(true);
				rootView.setVisibility(View.VISIBLE);
			}
		});

	}

	public void showFail() {
		rootView.post(new Runnable() {

			@Override
			public void run() {
				if (AppMacro.player != null) {
					if (AppMacro.NAME_GUNYU.equals(AppMacro.player.name)) {
						imgPlayer.setImageResource(R.drawable.ico_gunyu_fail);
					} else if (AppMacro.NAME_ZHANFEI.equals(AppMacro.player.name)) {
						imgPlayer.setImageResource(R.drawable.ico_zhanfei_fail);
					} else if (AppMacro.NAME_ZHAOYUN.equals(AppMacro.player.name)) {
						imgPlayer.setImageResource(R.drawable.ico_zhaoyun_fail);
					}
				}

				// 显示游玩时间
				displaySurviveTime();
				updateOption(false);
				rootView.setVisibility(View.VISIBLE);
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Hiding first makes isShowing false before the listener acts, and GameActivity.onResume
		// relies on that check.
		rootView.setVisibility(View.GONE);
		switch (v.getId()) {
		case R.id.imgExit:
			GameManager.getInstance().stateListener.onGameExit();
			break;
		case R.id.imgRetry:
			GameManager.getInstance().stateListener.onGameReset();
			break;
		case R.id.imgContinue:
			GameManager.getInstance().stateListener.onGameResume();
			break;
		default:
		}
	}

	/** True while the pause or fail overlay is up. */
	public boolean isShowing() {
		return rootView.getVisibility() == View.VISIBLE;
	}

	/**
	 * Continue appears only for a pause, never after a loss.
	 */
	private void updateOption(boolean isPause) {
		View continueView = rootView.findViewById(R.id.imgContinue);
		continueView.setVisibility(isPause ? View.VISIBLE : View.GONE);
	}

	private void displaySurviveTime() {
		txtInfo.setText("Enemy Defeated: "
				+ GameManager.getInstance().enemy_defeated);
		// The game time is divided by 1000 before it is formatted as HH:mm:ss, a duration that
		// does not depend on the time zone.
		long seconds = GameManager.getInstance().getGameTime() / 1000;
		// For example, 3725000 ms gives 3725 s, which is 1 h, 2 min and 5 s, printed as 01:02:05.
		txtInfo.append("\r\nSurvive Time: "
				+ String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
	}

}
