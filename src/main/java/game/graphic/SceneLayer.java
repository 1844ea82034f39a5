/*
 * Game scene that owns the player, the enemy group, the tiled ground and the HP icons, and plugs
 * them into the ScaleLayer hooks. onSpritesUpdate moves the player and then the enemies.
 * onSpritesDraw paints the ground, the sprites sorted by depth, and the HP row. onDrawAfater
 * removes the enemies reported dead and may spawn a new one. One shared SceneListener sends sprite
 * removals to the enemy group.
 */
package game.graphic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import game.resource.Role;

import hfg.graphic.ScaleLayer;

import java.util.ArrayList;

public final class SceneLayer extends ScaleLayer {
	
	private Ground ground;
	private Bitmap hpImg;
	private SpPlayer player;
	private final SpEnemyGroup enemyGroup = new SpEnemyGroup();
	private SceneListener sceneListener = new SceneListener() {
		@Override
		public void addSprite(Sprite sprite) {
		}
		
		@Override
		public void removeSprite(Sprite sprite) {
			Log.d("hfg", "remove sprite: "+sprite.getName());
			// Removal is only queued here and applied in cleanDead, so the enemies list is not
			// changed while the update or draw loops walk through it.
			if(sprite instanceof SpEnemy)
				enemyGroup.enemyDead((SpEnemy)sprite);
		}
	};
	
	private final int scene_width, scene_height;
	
	public SceneLayer(int scene_width, int scene_height,
			float scale) {
		super(scene_width, scene_height, scale);
		this.scene_width = scene_width;
		this.scene_height = scene_height;
	}
	
	public synchronized void setHpImg(Bitmap img){
		hpImg = img;
	}
	
	public synchronized void setPlayer(SpPlayer player){
		this.player = player;
		this.player.setSceneListener(sceneListener);
	}

	public synchronized void setGround(Bitmap tile) {
		if(tile != null)
			ground = new Ground(tile);
	}
	
	public synchronized void setEnemyConfig(ArrayList<Role> config){
		enemyGroup.setEnemyConfig(config);
	}

	@Override
	public void onSpritesUpdate() {
		if (player != null)
			player.update(scene_width, scene_height);
		enemyGroup.update(scene_width, scene_height, player);
	}

	@Override
	public void onSpritesDraw(Canvas canvas) {
		if (ground != null)
			ground.draw(canvas);

		// draw in bands of y so that lower sprites are painted over higher ones
		int by = 5;
		// Sprites are drawn in 5-unit bands of y, so higher y paints later and on top. For
		// example, y=12.7 falls in the band starting at 10, and in each band the enemies are drawn
		// before the player.
		for (int y = 0; y <= scene_height; y += by) {
			for (SpEnemy e : enemyGroup.enemies) {
				if (e.getPosition().y >= y && e.getPosition().y - y < by)
					e.draw(canvas);
			}
			if (player != null && player.getPosition().y >= y && player.getPosition().y - y < by)
				player.draw(canvas);
		}

		if (hpImg != null && player != null) {
			int hp_cnt = player.getHp();
			for (int i = 0; i < hp_cnt; i++) {
				// Draws one icon per hp from (5,5) to the right; with 3 hp and a 20-pixel icon, x
				// is 5, 25 and 45.
				canvas.drawBitmap(hpImg, 5 + hpImg.getWidth() * i, 5, null);
			}
		}
	}

	@Override
	protected void onDrawAfater() {
		enemyGroup.cleanDead();
		// 增加敌人
		enemyGroup.randomNewEnemy(scene_width, scene_height, player, sceneListener);
	}
	
}
