/*
 * Sprite with role stats and hit points that plays a sound on attack and hurt actions and
 * remembers the attacks it has already taken. hitBy takes damage once for each distinct attacker
 * action. A repeat hit from the same attack only restarts the current action.
 */
package game.graphic;

import game.resource.Action;
import game.resource.Role;

import hfg.sound.SoundPlayer;

abstract class SpRole extends Sprite {
	
	protected final Role property; //属性
	protected int hp;
	private String damagedAtkHistory = "";
	
	public SpRole(Role role){
		super(role.name);
		this.property = role;
		hp = property.hp;
	}
	
	@Override
	public synchronized boolean setAction(Action newAction) {
		String previousAct = getCurActionName();
		boolean actionChangeSucceed = super.setAction(newAction);
		//播放声音
		if(actionChangeSucceed){
			if("attack".equals(newAction.action_name))
				SoundPlayer.getInstance().playSound("swing");
			else if("hurt".equals(newAction.action_name))
				SoundPlayer.getInstance().playSound("hurt");
		}
		//状态清除
		// 本次转换成功，前一个状态是被打，本次非被打，则清除被打的历史记录
		if(actionChangeSucceed && inHitState(previousAct) && !inHitState(newAction.action_name)){
			damagedAtkHistory = "";
		}
		return actionChangeSucceed;
	}
	
	public final boolean setDeathAction(int direction){
		return setAction("die", direction);
	}
	
	final boolean isHurtingBy(Sprite attacker){
		String hurtStr = "{"+attacker.getId()+","+attacker.getName()+","+attacker.getCurActionName()+"}";
		return damagedAtkHistory.contains(hurtStr);
	}

	final synchronized void hitBy(Sprite attacker) {
		int damage = attacker.getCurActionDamage();
		if (property == null || damage <= 0)
			return;
		int direction = getCurDirection();
		// The key is the attacker's id, name and action name; it matches any attack with that name
		// until the history clears.
		String hurtStr = "{"+attacker.getId()+","+attacker.getName()+","+attacker.getCurActionName()+"}";
		if(damagedAtkHistory.contains(hurtStr))
			getCurAction().reset();
		else {
			if(setAction("hurt", direction, attacker.getSpeedX(), attacker.getSpeedY())){
				damagedAtkHistory += hurtStr;
				// hp stops at 0.
				hp = Math.max(hp - damage, 0);
			}
		}
	}
	
	private final boolean inHitState(String action_name){
		return "hurt".equals(action_name);
	}

}
