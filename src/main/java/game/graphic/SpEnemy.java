/*
 * Enemy sprite whose small AI chases and attacks its bound target. On update it starts dying at
 * zero hp, takes a hit when the target's attack rectangle overlaps it, or else runs its current AI
 * command. As its own ActionListener, onActionEnd reports a finished death to the scene listener
 * or picks a new command. bindTarget must come before update, because direction and speed are
 * worked out from the target's position.
 */
package game.graphic;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import game.resource.Action;
import game.resource.ActionListener;
import game.resource.Role;
import game.resource.Texture;

public final class SpEnemy extends SpRole implements ActionListener {
	
	private SpRole target;
	/**
	 * -1 means no command yet, and update then creates one.
	 */
	private int ai_cmd = -1;
	private int ai_step;
	
	private static final int AI_CMD_WAIT = 0, AI_CMD_FIGHT = 1;
	
	public SpEnemy(Role role) {
		super(role);
		setActionListener(this);
	}
	
	void bindTarget(SpRole target){
		this.target = target;
		setAction("stand", generateDirection());
	}
	
	protected void update(int scene_width, int scene_height, RectF targetAtkRect) {
		super.update(scene_width, scene_height);
		String curAction = getCurActionName();
		if(!"die".equals(curAction)){
			if(hp <= 0){
				setDeathAction(Texture.DIRECTION_TOP);
			} else if(!isEffecting() && target != null && collisionAt(targetAtkRect)){
				hitBy(target);
			} else {
				if(ai_cmd < 0)
					generateAiCommand();
				onAiOperation();
			}
		}
	}
	
	@Override
	public void onActionEnd(Action action) {
		if("die".equals(action.action_name)){
			Log.d("hfg", name+","+getId()+" is dead");
			sceneListener.removeSprite(this);
		} else if(hp <= 0){
			setDeathAction(getCurDirection());
		} else {
			generateAiCommand();
			onAiOperation();
		}
	}
	
	private int generateDirection(){
		float dx = target.getPosition().x - position.x;
		float dy = target.getPosition().y - position.y;
		float degrees = (float)Math.toDegrees(Math.atan2(dy, dx));
		return Texture.getDirection(degrees);
	}
	
	private void generateAiCommand(){
		// Gives 0 to 3, but only 1 selects fighting; 0, 2 and 3 all take the wait branch, so the
		// enemy fights about one time in four.
		ai_cmd = (int)(Math.random()*4);
		ai_step = 0;
	}
	
	private void onAiOperation(){
		ai_step ++;
		int direction;
		PointF speed;
		switch(ai_cmd){
		case AI_CMD_FIGHT:
			direction = generateDirection();
			// Farther than 84 units it walks toward the target. Closer, it attacks once with a
			// speed aimed at the target and then picks a new command.
			if(getDistanceToTarget() > 84){
				setAction("move", direction);
				speed = generateSpeed(property.mov_speed);
				setSpeedX(speed.x);setSpeedY(speed.y);
			} else {
				speed = generateSpeed(property.atk_speed);
				setAction("attack", direction, speed.x, speed.y);
				generateAiCommand();
			}
			break;
		case AI_CMD_WAIT:
		default:
			direction = generateDirection();
			if(!"stand".equals(getCurActionName()))
				setAction("stand", direction);
			// A wait lasts 31 AI steps before a new command is picked.
			if(ai_step > 30)
				generateAiCommand();
			break;
		}
	}
	
	private PointF generateSpeed(float base_speed){
		float dx = target.getPosition().x - position.x;
		float dy = target.getPosition().y - position.y;
		float d = (float)Math.sqrt(dx*dx+dy*dy);
		// Unit vector toward the target times base_speed; a target 30 right and 40 down with speed
		// 5 gives (3,4).
		return new PointF(base_speed*dx/d, base_speed*dy/d);
	}
	
	private float getDistanceToTarget(){
		float dx = target.getPosition().x - position.x;
		float dy = target.getPosition().y - position.y;
		return (float)Math.sqrt(dx*dx+dy*dy);
	}

}
