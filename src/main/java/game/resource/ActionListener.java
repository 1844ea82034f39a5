/*
 * Callback that Action.draw invokes when a non-repeating action reaches its last frame.
 */
package game.resource;

public interface ActionListener {

    void onActionEnd(Action act);

}
