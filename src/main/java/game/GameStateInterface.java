/*
 * Callbacks a listener gets on pause, resume, game over, reset and exit.
 */
package game;

public interface GameStateInterface {
	void onGamePause();
	void onGameResume();
	void onGameOver();
	void onGameReset();
	void onGameExit();
}
