/*
 * Player sprite that gives the scene its role config and current hit points.
 */
package game.graphic;

import game.resource.Role;

public final class SpPlayer extends SpRole  {

	public SpPlayer(Role role) {
		super(role);
	}
	
	public Role getProperty(){
		return property;
	}
	
	public int getHp(){
		return hp;
	}

}
