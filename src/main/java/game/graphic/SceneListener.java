/*
 * Callback a sprite uses to report joining or leaving a scene.
 */
package game.graphic;

interface SceneListener {
	void addSprite(Sprite sprite);
	void removeSprite(Sprite sprite);
}
