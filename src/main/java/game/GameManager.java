/*
 * Process-wide singleton that counts defeated enemies and banks play time: freezeGameTiming adds
 * the timer's running span to game_time and stops it, and unFreezeGameTiming starts it again.
 */
package game;

import hfg.util.TimeCipher;

public final class GameManager {
	
	private static GameManager instance;
	
	public int enemy_defeated;
	private long game_time;
	private final TimeCipher timer = new TimeCipher();
	public GameStateInterface stateListener;
	
	public static GameManager getInstance(){
		if(instance == null)
			instance = new GameManager();
		return instance;
	}
	
	private GameManager() {
		timer.setStartTime();
	}
	
	public void reset(){
		enemy_defeated = 0;
		game_time = 0;
		timer.reset();
	}
	
	public void freezeGameTiming(){
		if(timer.isStarted())
			game_time += timer.getMillisDuration();
		timer.reset();
	}
	
	public void unFreezeGameTiming(){
		timer.setStartTime();
	}
	
	//毫秒
	public long getGameTime(){
		// Holds only banked time, so the span since the last unfreeze is missing until
		// freezeGameTiming is called.
		return game_time;
	}

}
