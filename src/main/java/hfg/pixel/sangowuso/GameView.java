/*
 * Game surface with a fixed scene height of 320 units, scaled to the screen. Setup builds a
 * SceneLayer with a random ground tile, the HP image, the enemy set and the hero standing in the
 * middle. It reads AppMacro's screen size, enemy config and player, so those must be set first.
 * Touches go through a GestureDetector to GameGestureListener, and each loop frame draws the scene
 * and then updates the hero's walk.
 */
package hfg.pixel.sangowuso;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import game.graphic.SceneLayer;
import game.graphic.SpPlayer;
import game.resource.Texture;

import hfg.LoopView;
import hfg.content.AssetLoader;

final class GameView extends LoopView {

	private SceneLayer sceneLayer;
	private GestureDetector mGestureDetector;
	private GameGestureListener playerController;

	public GameView(Context context) {
		super(context);
		initScene(context);
	}

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScene(context);
	}

	public GameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScene(context);
	}

	private void initScene(Context context) {
		AssetManager am = context.getAssets();
		// The truncated random value is 0, 1 or 2.
		String tile = "tile_" + (int) (Math.random() * 3) + ".png";
		float screen_width = AppMacro.DEVICE_SCREEN_SIZE.x;
		float screen_height = AppMacro.DEVICE_SCREEN_SIZE.y;
		// 场景高度固定为320
		float scale = screen_height / 320.0F;
		// For example, a 1280x720 screen gives a scale of 2.25 and a scene width of 568 units.
		sceneLayer = new SceneLayer((int) (screen_width / scale),
				320, scale);
		sceneLayer.setGround(AssetLoader.assetsImg(am, tile));
		sceneLayer.setHpImg(AssetLoader.assetsImg(am, "hp.png"));
		sceneLayer.setEnemyConfig(AppMacro.enemyConfig.getEnemyConfig());

		// 选择英雄
		SpPlayer playerSprite = new SpPlayer(AppMacro.player);
		playerSprite.setAction("stand", Texture.DIRECTION_BOTTOM);
		// The horizontal centre of the scene, and 160 is half of the 320-unit height.
		playerSprite.setPosition(screen_width / scale / 2,
				160.0F);
		sceneLayer.setPlayer(playerSprite);

		// 事件处理
		playerController = new GameGestureListener(playerSprite, scale);
		mGestureDetector = new GestureDetector(context, playerController);
		// Being long-clickable makes the view claim the down event that the detector does not
		// consume, so the later move and up events still reach the detector for taps and flings.
		setLongClickable(true);
		setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});

	}

	@Override
	protected void loopDraw(Canvas canvas) {
		sceneLayer.draw(canvas);
		// Runs after drawing each frame; it stops the hero once the tap target is reached.
		playerController.update();
	}

}
