package hfg.pixel.sangowuso;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import game.GameManager;
import game.graphic.SpPlayer;
import game.resource.Action;
import game.resource.ActionListener;
import game.resource.Texture;

final class GameGestureListener extends GestureDetector.SimpleOnGestureListener implements
		ActionListener {

	private final SpPlayer player;
	private final float scale;

	public GameGestureListener(SpPlayer player, float scale) {
		this.player = player;
		this.player.setActionListener(this);
		this.scale = scale;
	}

	private PointF targetPosition;

	/**
	 * Called once per drawn frame. An axis counts as reached when its speed is already 0 or the
	 * distance left is within one step of speed on that axis.
	 */
	public void update() {
		if (targetPosition != null) {
			PointF speed = player.getSpeed();
			boolean isArriveX = speed.x == 0 || Math.abs(targetPosition.x
					- player.getPosition().x) <= Math.abs(speed.x);
			boolean isArriveY = speed.y == 0 || Math.abs(targetPosition.y
					- player.getPosition().y) <= Math.abs(speed.y);

			if (isArriveX) {
				player.setSpeedX(0);
			}
			if (isArriveY) {
				player.setSpeedY(0);
			}
			// The target is cleared only if "stand" is accepted. Otherwise the check runs again
			// next frame.
			if (isArriveX && isArriveY
					&& player.setAction("stand", player.getCurDirection())) {
				targetPosition = null;
			}
		}
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Converts screen pixels to scene units. With scale 2, a tap at (400, 300) becomes (200,
		// 150).
		targetPosition = new PointF(e.getX() / scale, e.getY() / scale);
		float playerSpeed = player.getProperty().mov_speed;

		float dx = targetPosition.x - player.getPosition().x;
		float dy = targetPosition.y - player.getPosition().y;
		float distance = (float) Math.sqrt((dx * dx) + (dy * dy));
		// A tap on the hero's own position leaves dx and dy at 0; a distance of 1 then gives speeds
		// of 0, not NaN, and the hero stands on the next update.
		if (distance == 0) {
			distance = 1;
		}

		float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
		int direction = Texture.getDirection(angle);
		// Dividing dx and dy by the distance gives a unit vector, so moves at every angle go at
		// mov_speed.
		player.setAction("move", direction, playerSpeed * dx / distance,
				playerSpeed * dy / distance);

		return super.onSingleTapUp(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX,
			final float velocityY) {

		float angle = (float) Math.toDegrees(Math.atan2(e2.getY() - e1.getY(),
				e2.getX() - e1.getX()));
		int direction = Texture.getDirection(angle);

		// 攻击 按滑动方向分配速度
		float velocityXRate = velocityX
				/ (Math.abs(velocityX) + Math.abs(velocityY));
		float velocityYRate = velocityY
				/ (Math.abs(velocityX) + Math.abs(velocityY));
		float playSpeed = player.getProperty().atk_speed;
		player.setAction("attack", direction, playSpeed * velocityXRate,
				playSpeed * velocityYRate);

		return super.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public void onActionEnd(Action oldAction) {
		// The end of "die" ends the game. Any other action ending at hp ≤ 0 starts the death
		// action. Otherwise the hero goes back to "stand".
		if ("die".equals(oldAction.action_name)) {
			GameManager.getInstance().stateListener.onGameOver();
		} else if (player.getHp() <= 0) {
			player.setDeathAction(oldAction.getDirection());
		} else {
			player.setAction("stand", oldAction.getDirection());
		}

	}
}
