/*
 * Maps an action name and facing direction to the list of frame indexes that Action plays, and
 * turns an angle into one of four directions. The indexes count through TextureSpriteBuffer's
 * slices in load order, each sheet read row by row. Indexes 0-15 come from the base sheet, 16-31
 * from the melee sheet, and 32 onward from the dead sheet.
 */
package game.resource;

public final class Texture {

    public static final int DIRECTION_TOP = 0; // 上
    public static final int DIRECTION_LEFT = 1; // 左
    public static final int DIRECTION_RIGHT = 2; // 右
    public static final int DIRECTION_BOTTOM = 3; // 下

    public static final String ACTION_STAND = "stand"; // 站立
    public static final String ACTION_MOVE = "move"; // 移动
    public static final String ACTION_ATTACK = "attack"; // 攻击
    public static final String ACTION_HURT = "hurt"; // 受伤
    public static final String ACTION_DIE = "die"; // 死亡

    /**
     * In each sheet, row 0 faces down, row 1 left, row 2 right and row 3 up, with four frames per
     * row.
     */
    public static final int[] IDS_MOVE_TOP = new int[]{12, 13, 14, 15};
    public static final int[] IDS_MOVE_LEFT = new int[]{4, 5, 6, 7};
    public static final int[] IDS_MOVE_RIGHT = new int[]{8, 9, 10, 11};
    public static final int[] IDS_MOVE_BOTTOM = new int[]{0, 1, 2, 3};

    public static final int[] IDS_ATTACK_TOP = new int[]{28, 29, 30, 31};
    public static final int[] IDS_ATTACK_LEFT = new int[]{20, 21, 22, 23};
    public static final int[] IDS_ATTACK_RIGHT = new int[]{24, 25, 26, 27};
    public static final int[] IDS_ATTACK_BOTTOM = new int[]{16, 17, 18, 19};

    /**
     * Dying ignores direction and plays the dead sheet's first three slices three times.
     */
    public static final int[] IDS_DIE = new int[]{32, 33, 34, 32, 33, 34, 32, 33, 34};


    /**
     * Returns null for a null or unknown action or an unknown direction. Stand and hurt repeat the
     * first move frame six times, which lasts 30 updates per cycle at five steps per frame. That
     * array is created anew on each call, while the other lists are the shared static arrays.
     */
    public static int[] getActionIds(String action_name, int direction) {
        if (action_name == null) return null;

        if (Texture.ACTION_DIE.equals(action_name)) {
            return IDS_DIE;
        } else {
            switch (direction) {
                case Texture.DIRECTION_TOP:
                    if (ACTION_STAND.equals(action_name) || ACTION_HURT.equals(action_name))
                        return new int[]{IDS_MOVE_TOP[0], IDS_MOVE_TOP[0], IDS_MOVE_TOP[0], IDS_MOVE_TOP[0], IDS_MOVE_TOP[0], IDS_MOVE_TOP[0]};
                    if (ACTION_MOVE.equals(action_name))
                        return IDS_MOVE_TOP;
                    if (ACTION_ATTACK.equals(action_name))
                        return IDS_ATTACK_TOP;
                    return null;
                case Texture.DIRECTION_LEFT:
                    if (ACTION_STAND.equals(action_name) || ACTION_HURT.equals(action_name))
                        return new int[]{IDS_MOVE_LEFT[0], IDS_MOVE_LEFT[0], IDS_MOVE_LEFT[0], IDS_MOVE_LEFT[0], IDS_MOVE_LEFT[0], IDS_MOVE_LEFT[0]};
                    if (ACTION_MOVE.equals(action_name))
                        return IDS_MOVE_LEFT;
                    if (ACTION_ATTACK.equals(action_name))
                        return IDS_ATTACK_LEFT;
                    return null;
                case Texture.DIRECTION_RIGHT:
                    if (ACTION_STAND.equals(action_name) || ACTION_HURT.equals(action_name))
                        return new int[]{IDS_MOVE_RIGHT[0], IDS_MOVE_RIGHT[0], IDS_MOVE_RIGHT[0], IDS_MOVE_RIGHT[0], IDS_MOVE_RIGHT[0], IDS_MOVE_RIGHT[0]};
                    if (ACTION_MOVE.equals(action_name))
                        return IDS_MOVE_RIGHT;
                    if (ACTION_ATTACK.equals(action_name))
                        return IDS_ATTACK_RIGHT;
                    return null;
                case Texture.DIRECTION_BOTTOM:
                    if (ACTION_STAND.equals(action_name) || ACTION_HURT.equals(action_name))
                        return new int[]{IDS_MOVE_BOTTOM[0], IDS_MOVE_BOTTOM[0], IDS_MOVE_BOTTOM[0], IDS_MOVE_BOTTOM[0], IDS_MOVE_BOTTOM[0], IDS_MOVE_BOTTOM[0]};
                    if (ACTION_MOVE.equals(action_name))
                        return IDS_MOVE_BOTTOM;
                    if (ACTION_ATTACK.equals(action_name))
                        return IDS_ATTACK_BOTTOM;
                    return null;
                default:
                    return null;
            }
        }
    }

    /**
     * Each range includes its upper bound: 90 gives bottom, -90 top, exactly 45 right and exactly
     * 135 bottom. Anything above 135, or at or below -135, gives left.
     */
    public static int getDirection(float degrees) {
        int direction;
        if (degrees > 135)
            direction = DIRECTION_LEFT;
        else if (degrees > 45)
            direction = DIRECTION_BOTTOM;
        else if (degrees > -45)
            direction = DIRECTION_RIGHT;
        else if (degrees > -135)
            direction = DIRECTION_TOP;
        else
            direction = DIRECTION_LEFT;
        return direction;
    }

}
