/*
 * Base for scene objects. It holds a position, a scale, an id and a name (id and name define
 * equality), and the current Action, which supplies movement, drawing, attack state and body
 * rectangles. setAction decides when a new action may replace the current one and connects it to
 * the ActionListener. update advances the action and clamps the position into the scene. The
 * collisionAt overloads test the current body rectangle against a point or rectangles.
 */
package game.graphic;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import game.resource.Action;
import game.resource.ActionListener;
import game.resource.Texture;

abstract class Sprite {

	protected SceneListener sceneListener;
	protected final PointF position = new PointF();
	private int id;
	protected final String name;
	protected float scale = 1f;
	protected Action action;
	private ActionListener actionListener;

	public Sprite(String name) {
		this.name = name;
	}
	
	@Override
	public final boolean equals(Object sp1){
		boolean result = false;
		if(sp1 instanceof Sprite){
			Sprite sp = (Sprite)sp1;
			// Sprites with the same name and id are equal whatever their position or action.
			if(sp.name.equals(name) && sp.id == id)
				result = true;
		}
		return result;
	}
	
	public void setScale(float scale){
		this.scale = scale;
	}
	
	public final void offset(float dx, float dy){
		position.offset(dx, dy);
	}
	
	public final void setPosition(float x, float y){
		position.set(x, y);
	}

	public final PointF getPosition() {
		return position;
	}

	final int getId(){
		return id;
	}
	
	final void setId(int id){
		this.id = id;
	}
	
	final String getName(){
		return name;
	}

	final boolean isEffecting(){
		return action != null && action.isAttacking(); 
	}
	
	final RectF getEffectRectangles(){
		return action != null && action.isAttacking() ? action.getCurBodyRect(scale, position) : null;
	}

	public synchronized boolean setAction(Action newAction) {
		boolean result = false;
		boolean canChange = false;
		if(newAction != null){
			// A different action replaces the current one only on its last frame or when it is
			// breakable. An equal action never replaces it, so repeating a call keeps the running
			// action going.
			if(action != null && !action.equals(newAction)){
				if(action.isLastFrame() || action.isBreakAble()){
					canChange = true;
				}
			}
			if(action == null || canChange){
				// Every attack set through here gets damage 1, which hitBy then subtracts.
				if("attack".equals(newAction.action_name))
					newAction.setDamage(1);
				// The listener lets the action report its end, as SpEnemy.onActionEnd expects.
				newAction.setActionListener(actionListener);
				action = newAction;
				result = true;
			}
		}
		return result;
	}
	
	public final synchronized boolean setAction(String action_name, int direction){
		Action newAction = new Action(name, action_name, direction);
		return setAction(newAction);
	}
	
	public final synchronized boolean setAction(String action_name, int direction, float speed_x, float speed_y){
		Action newAction = new Action(name, action_name, direction);
		if(newAction != null){
			newAction.setSpeedX(speed_x);
			newAction.setSpeedY(speed_y);
		}
		return setAction(newAction);
	}
	
	public final PointF getSpeed(){
		return action != null ? action.getSpeed() : new PointF();
	}
	
	public final void setSpeedX(float speed_x){
		if(action != null)
			action.setSpeedX(speed_x);
	}
	
	public final float getSpeedX(){
		return action != null ? action.getSpeed().x : 0;
	}
	
	public final void setSpeedY(float speed_y){
		if(action != null)
			action.setSpeedY(speed_y);
	}
	
	public final float getSpeedY(){
		return action != null ? action.getSpeed().y : 0;
	}
	
	public final Action getCurAction(){
		return action;
	}

	public final synchronized String getCurActionName(){
		return action != null ? action.action_name : "";
	}

	public final synchronized int getCurDirection(){
		// Bottom is the default before any action is set.
		return action != null ? action.getDirection() : Texture.DIRECTION_BOTTOM;
	}

	final int getCurActionDamage(){
		return action != null ? action.getDamage() : 0;
	}

	public final void setActionListener(ActionListener listener) {
		actionListener = listener;
	}

	final void setSceneListener(SceneListener sceneListener) {
		this.sceneListener = sceneListener;
	}

	/**
	 * Advances the current action, which may move the position, then clamps x into 0 to
	 * scene_width; for example, x=-3 becomes 0.
	 */
	protected void update(int scene_width, int scene_height){
		//更新对象状态
		if(action != null)
			action.update(position, scale);
		//限制坐标
		position.x = Math.min(scene_width, Math.max(0, position.x));
		// Same clamp for y, so a sprite may sit exactly at scene_height, which the draw bands
		// still include.
		position.y = Math.min(scene_height, Math.max(0, position.y));
	}
	
	void draw(Canvas canvas){
		if(action != null)
			action.draw(canvas, scale, position);
	}
	
	final RectF getBodyRectangle(){
		return action == null ? null : action.getCurBodyRect(scale, position);
	}
	
	final boolean collisionAt(PointF point){
		boolean result = false;
		// Returns false when the point or the action is missing, or the action has no body
		// rectangle.
		if(point != null && action != null){
			RectF body_rect = action.getCurBodyRect(scale, position);
			if(body_rect != null)
				result = body_rect.contains(point.x, point.y);
		}
		return result;
	}
	
	final boolean collisionAt(RectF rectf){
		boolean result = false;
		// RectF.intersects needs real overlap; rectangles that only share an edge do not count.
		if(rectf != null && action != null){
			RectF body_rect = action.getCurBodyRect(scale, position);
			if(body_rect != null)
				result = RectF.intersects(body_rect, rectf);
		}
		return result;
	}

	final boolean collisionAt(RectF[] effectArea){
		// Returns true at the first area that overlaps the body.
		if(effectArea == null || effectArea.length == 0 || action == null)
			return false;
		RectF body_rect = action.getCurBodyRect(scale, position);
		if(body_rect != null){
			for(RectF rectf : effectArea)
				if(RectF.intersects(body_rect, rectf))
					return true;
		}
		return false;
	}

}
