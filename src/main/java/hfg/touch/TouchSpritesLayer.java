/*
 * Routes Android MotionEvents to a list of TouchSprite children, and draws and updates those
 * children in the order they were added. With a detect count of one, it passes the primary
 * coordinates to each sprite in turn until one claims the event. Above one, it rebuilds a list of
 * pointer positions for each event and ties each sprite to a pointer index through bindPointIdx.
 * Later move and up events use that index to find the sprite's own point.
 */
package hfg.touch;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * use TouchSprite to listen touch event
 * 
 */
public class TouchSpritesLayer {
	private final ArrayList<TouchSprite> touchChilds = new ArrayList<TouchSprite>();
	private final ArrayList<Point> touchPoints = new ArrayList<Point>();
	/**
	 * One selects the single-pointer path, any larger value selects the multi-pointer path, and
	 * zero or less makes onTouchEvent ignore the event and return false.
	 */
	private int detectTouchPointsCnt = 1;

	public void setDetectTouchPointsCnt(int detectTouchPointsCnt) {
		this.detectTouchPointsCnt = detectTouchPointsCnt;
	}

	public void addTouchChild(TouchSprite touchSprite) {
		touchChilds.add(touchSprite);
	}

	public void draw(Canvas canvas) {
		for ( TouchSprite item : this.touchChilds ) {
			item.draw(canvas);
		}
	}

	public void update() {
		for ( TouchSprite item : this.touchChilds ) {
			item.update();
		}
	}

	/**
	 * listen touch event from system @ return whether change the screen or not
	 * 
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean bScreenChanged = true;
		if ( detectTouchPointsCnt == 1 ) {
			Point touchPoint = new Point((int) event.getX(), (int) event.getY());
			boolean bBreak = false;
			for ( TouchSprite item : touchChilds ) {
				// For ACTION_UP, bBreak stays false, so every sprite receives onTouchUp; down and
				// move stop at the first sprite that returns true.
				switch ( event.getAction() ) {
				case MotionEvent.ACTION_DOWN:
					bBreak = item.onTouchDown(touchPoint);
					break;
				case MotionEvent.ACTION_UP:
					item.onTouchUp();
					break;
				case MotionEvent.ACTION_MOVE:
					bBreak = item.onTouchMove(touchPoint);
					break;
				default:
					break;
				}
				if ( bBreak ) {
					break;// don't transfer touch event when sprite listening it
				}
			}
		} else if ( detectTouchPointsCnt > 1 ) {
			parseMultiTouchPoints(event);
			if ( touchPoints.isEmpty() ) {
				bScreenChanged = false;
			} else {
				int actionType = event.getAction();
				// Extracts the pointer index packed into the action bits; for example, an action
				// of 0x0105 (pointer down) gives index 1, and a plain ACTION_DOWN gives 0.
				int clickPointerIdx = ( actionType & MotionEvent.ACTION_POINTER_ID_MASK ) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
				if ( actionType == MotionEvent.ACTION_DOWN ) {
					Point newTouchPoint = getTouchPoint(clickPointerIdx);
					if ( newTouchPoint != null ) {
						for ( TouchSprite item : touchChilds ) {
							if ( item.onTouchDown(newTouchPoint) ) {
								item.bindPointIdx = clickPointerIdx;
								break;
							}
						}
					}
				} else if ( ( actionType & MotionEvent.ACTION_MASK ) == MotionEvent.ACTION_POINTER_DOWN ) {
					Point newTouchPoint = getTouchPoint(clickPointerIdx);
					if ( newTouchPoint != null ) {
						for ( TouchSprite item : touchChilds ) {
							// Only sprites not yet bound to a pointer may claim the new finger, so
							// one sprite never follows two pointers.
							if ( item.bindPointIdx < 0
									&& item.onTouchDown(newTouchPoint) ) {
								item.bindPointIdx = clickPointerIdx;
								break;
							}
						}
					}
				} else if ( ( actionType & MotionEvent.ACTION_MASK ) == MotionEvent.ACTION_POINTER_UP ) {
					// Pointer indices above the lifted one shift down by one in later events, so
					// bound indices are decremented to keep pointing at the same finger; for
					// example, lifting pointer 1 moves a binding of 2 to 1.
					for ( TouchSprite item : touchChilds ) {
						if ( item.bindPointIdx == clickPointerIdx ) {
							item.onTouchUp();
							item.bindPointIdx = -1;
						} else if ( item.bindPointIdx > clickPointerIdx ) {
							item.bindPointIdx--;
						}
					}
				} else if ( actionType == MotionEvent.ACTION_MOVE ) {
					for ( TouchSprite item : touchChilds ) {
						// An unbound sprite (index -1) gets null here and is skipped; a sprite
						// that returns false from onTouchMove loses its binding.
						Point newTouchPoint = getTouchPoint(item.bindPointIdx);
						if ( newTouchPoint != null ) {
							if ( !item.onTouchMove(newTouchPoint) ) {
								item.bindPointIdx = -1;
							}
						}
					}
				} else if ( actionType == MotionEvent.ACTION_UP ) {
					for ( TouchSprite item : touchChilds ) {
						if ( item.bindPointIdx >= 0 ) {
							item.onTouchUp();
							item.bindPointIdx = -1;
						}
					}
				}
			}
		} else {
			bScreenChanged = false;
		}
		return bScreenChanged;
	}

	private ArrayList<Point> parseMultiTouchPoints(MotionEvent event) {
		// Positions are stored in pointer-index order, so getTouchPoint(i) returns the position of
		// pointer i for the current event only.
		touchPoints.clear();
		for ( int i = 0; i < event.getPointerCount(); i++ ) {
			Point p = new Point((int) event.getX(i), (int) event.getY(i));
			touchPoints.add(p);
		}
		return touchPoints;
	}

	private Point getTouchPoint(int idx) {
		Point p = null;
		if ( idx >= 0 && idx < touchPoints.size() ) {
			p = touchPoints.get(idx);
		}
		return p;
	}
}
