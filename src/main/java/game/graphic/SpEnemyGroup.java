/*
 * Keeps the live enemies, applies their attacks to the player on each update, and spawns new ones
 * on the scene border. Deaths reported through enemyDead are queued and removed only by cleanDead.
 * cleanDead also adds them to the global defeated count, and that count widens which config
 * entries a spawn may pick.
 */
package game.graphic;

import android.graphics.PointF;
import android.graphics.RectF;

import game.GameManager;
import game.resource.Role;

import java.util.ArrayList;

final class SpEnemyGroup {
	
	final ArrayList<SpEnemy> enemies = new ArrayList<SpEnemy>();
	private final ArrayList<SpEnemy> enemiesDel = new ArrayList<SpEnemy>();
	private int enemy_add_step;
	private ArrayList<Role> enemyConfig;
	
	void setEnemyConfig(ArrayList<Role> config){
		enemyConfig = config;
	}
	
	void update(int scene_width, int scene_height, SpPlayer player){
		//判断敌人状况
		if(player != null){
			RectF playerAtkRect = player.getEffectRectangles();
			//敌人处理逻辑
			if(!enemies.isEmpty()){
				for(SpEnemy e : enemies){
					e.update(scene_width, scene_height, playerAtkRect);
					//如果敌人在攻击，判断碰到玩家的结果
					if(e.isEffecting() && player.collisionAt(e.getEffectRectangles())){
						int damage = e.getCurActionDamage();
						if(damage > 0)
							player.hitBy(e);
					}
				}
			}
			// The spawn counter advances only while a player exists; randomNewEnemy acts once it
			// reaches 30.
			enemy_add_step ++;
		}
	}
	
	void cleanDead(){
		if(!enemiesDel.isEmpty()){
			GameManager.getInstance().enemy_defeated += enemiesDel.size();
			enemies.removeAll(enemiesDel);
			enemiesDel.clear();
		}
	}
	
	void enemyDead(SpEnemy e){
		enemiesDel.add(e);
	}
	
	int getCurrentLifeEnemyCount(){
		return enemies.size();
	}
	
	void randomNewEnemy(int scene_width, int scene_height, SpPlayer player,
			SceneListener sceneListener){
		if(enemyConfig != null && !enemyConfig.isEmpty()){
			if(enemy_add_step >= 30){
				enemy_add_step = 0;
				// No more than four enemies are alive at once; the counter has already reset even
				// when this cap blocks a spawn.
				if(enemies.size() < 4){
					// Picks an index below the level step, clamped to the list; with 10 kills the
					// step is 3, so the index is 0 to 2.
					int enemy_idx = (int)(Math.random() * generateEnemyLvStep());
					enemy_idx = Math.max(0, Math.min(enemyConfig.size()-1, enemy_idx));
					SpEnemy enemy = new SpEnemy(enemyConfig.get(enemy_idx));
					PointF position = generatePosition(scene_width, scene_height);
					enemy.setPosition(position.x, position.y);
					enemy.setSceneListener(sceneListener);
					enemy.bindTarget(player);
					// New ids follow the last id in the list, which is the largest, so name and id
					// equality keeps live enemies apart.
					if(enemies.isEmpty())
						enemy.setId(0);
					else
						enemy.setId(enemies.get(enemies.size()-1).getId()+1);
					enemies.add(enemy);
				}
			}
		}
	}
	
	private PointF generatePosition(int scene_width, int scene_height){
		PointF position = new PointF((float)(Math.random() * scene_width),
				(float)(Math.random() * scene_height));
		// Keeps one random coordinate and pins the other to one of the four edges.
		switch((int)(Math.random() * 4)){
		case 0:
			position.y = 0;
			break;
		case 1:
			position.x = 0;
			break;
		case 2:
			position.x = scene_width;
			break;
		default:
			position.y = scene_height;
			break;
		}
		return position;
	}
	
	private int generateEnemyLvStep(){
		int defeat_cnt = GameManager.getInstance().enemy_defeated;
		return defeat_cnt < 5 ? 1 
				: defeat_cnt < 20 ? 3 
				: defeat_cnt < 50 ? 7 
				: defeat_cnt < 60 ? 8
				: 10;
	}

}
