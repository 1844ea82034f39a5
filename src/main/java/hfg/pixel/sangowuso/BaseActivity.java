/*
 * Base activity for the game screens. On first creation it records the screen size in landscape
 * order and sets music and effect volume from the current media volume. setContentView keeps a
 * FrameLayout root so that initAdmob can add a banner container into it, which means initAdmob
 * must come after setContentView. Back-key releases go to onBackKeyEvent. Once
 * requestScreenAlwaysWake has run, the wake lock is acquired in onResume and released in onPause.
 */
package hfg.pixel.sangowuso;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import hfg.sound.BgmPlayer;
import hfg.sound.SoundPlayer;
import hfg.util.DensityUtil;

class BaseActivity extends Activity {

	private PowerManager.WakeLock mWakeLock;
	protected boolean blockSysBackKeyEvent = true;
	private FrameLayout mainContainer;
	private FrameLayout adContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Filled once per process. The larger side becomes x and the smaller y, so a portrait
		// reading of 720x1280 is stored as 1280x720.
		if (AppMacro.DEVICE_SCREEN_SIZE == null || AppMacro.DEVICE_SCREEN_SIZE.x == 0
				|| AppMacro.DEVICE_SCREEN_SIZE.y == 0) {
			AppMacro.DEVICE_SCREEN_SIZE = DensityUtil.getScreenSize(getApplicationContext());
			int screen_width = Math.max(AppMacro.DEVICE_SCREEN_SIZE.x, AppMacro.DEVICE_SCREEN_SIZE.y);
			int screen_height = Math.min(AppMacro.DEVICE_SCREEN_SIZE.x, AppMacro.DEVICE_SCREEN_SIZE.y);
			AppMacro.DEVICE_SCREEN_SIZE.set(screen_width, screen_height);
		}

		// 以当前媒体音量作为默认音量
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Float division gives a ratio in 0..1. For example, volume 6 of a maximum 15 gives 0.4,
		// and that value is used for both music and effects.
		float default_volume = (float) am.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		BgmPlayer.getInstance().setVolume(default_volume);
		SoundPlayer.getInstance().setVolume(default_volume);

	}

	/**
	 * Inflates the layout itself so the root view is at hand. Only a FrameLayout root is kept;
	 * with any other root, mainContainer stays null and no banner is ever added.
	 */
	@Override
	public void setContentView(int layoutResID) {
		View v = View.inflate(this, layoutResID, null);
		if (v instanceof FrameLayout) {
			mainContainer = (FrameLayout) v;
		}
		super.setContentView(v);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the back key's ACTION_UP is intercepted while the flag is set, and onBackKeyEvent's
		// result becomes the dispatch result. The ACTION_DOWN event still goes to super.
		return blockSysBackKeyEvent && event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP ? onBackKeyEvent() : super.dispatchKeyEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The lock exists only after requestScreenAlwaysWake.
		if (mWakeLock != null) {
			mWakeLock.release();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mWakeLock != null) {
			mWakeLock.acquire();
		}
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	protected boolean onBackKeyEvent() {
		return true;
	}

	/**
	 * Only creates the lock. It must run before onResume, for example in onCreate, so that the
	 * first acquire happens.
	 */
	protected final void requestScreenAlwaysWake() {
		// 屏幕常亮
		mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK,
				"My Lock");
	}

	/**
	 * True as soon as any reported network is CONNECTED.
	 */
	private boolean isNetworkEnable() {
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private static void AntiDecompile() {
		char[] cs = new char[1];
		for (int i = 0; i < 1; i++) {
			cs[0 - i] = 0x000;
		}
	}

	// *************************************广告条*******************************************************
	private AdView adView;

	/**
	 * Does nothing without a connected network or a FrameLayout root. The container is created
	 * once and reused, and each call adds a new banner view to it and requests an ad.
	 */
	protected final void initAdmob() {
		if (!isNetworkEnable()) {
			return;
		}
		if (mainContainer != null) {
			if (adContainer == null) {
				adContainer = new FrameLayout(this);
				adContainer
						.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
								FrameLayout.LayoutParams.WRAP_CONTENT));
				mainContainer.addView(adContainer);
			}
			adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
			adContainer.addView(adView);

			Log.d("hfg", "请求广告banner");
			adView.loadAd(new AdRequest());
		}
	}

	/**
	 * position is a Gravity value for the container inside the root. This is a no-op until
	 * initAdmob has made the container.
	 */
	protected final void setAdmobPosition(int position) {
		if (adContainer != null) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = position;
			adContainer.setLayoutParams(lp);
		}
	}

	protected final void setAdmobVisible(boolean visible) {
		if (adContainer != null) {
			adContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * The hide runs later on the view's message queue.
	 */
	protected final void hideAdmob(int delayMillis) {
		if (adContainer != null) {
			adContainer.postDelayed(new Runnable() {

				@Override
				public void run() {
					adContainer.setVisibility(View.GONE);
				}
			}, delayMillis);
		}
	}

}
