/*
 * Plays one sprite animation for a given action and direction. The constructor takes the frame ID
 * list from Texture. update advances the frame counters and moves the caller's draw point, and
 * draw centers the current bitmap from TextureSpritePool on that point. Move and stand loop; other
 * actions stop on their last frame and notify the ActionListener from draw.
 */
package game.resource;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * 此类对应纹理的一个动作
 */
public final class Action {

    final String sprite_name;
    public final String action_name;
    final int direction;
    /**
     * Null when Texture has no frames for this action and direction; update and draw then do
     * nothing.
     */
    final int[] frame_ids; // 本次动作要显示的图片ID列表

    private final Matrix matrix = new Matrix(); // 渲染时使用
    private int cur_frame; // 显示第几张
    private int frame_step; // 每张显示了几次

    int damage; // 本次动作导致的伤害
    private float speed_x; // 动作导致角色在x轴的移动速度
    private float speed_y; // 动作导致角色在y轴的移动速度

    public Action(String _sprite_name, String _action_name, int _direction) {
        sprite_name = _sprite_name;
        action_name = _action_name;
        direction = _direction;
        frame_ids = Texture.getActionIds(action_name, direction);
    }

    /**
     * Two actions are equal when sprite, action name and direction match; current frame, damage
     * and speed are ignored.
     */
    @Override
    public boolean equals(Object ac) {
        boolean isEqual = false;
        if (ac instanceof Action) {
            Action a = (Action) ac;
            isEqual = a != null
                    && a.sprite_name.equals(sprite_name)
                    && a.action_name.equals(action_name)
                    && a.direction == direction;

        }
        return isEqual;
    }

    public boolean isBreakAble() {
        return Texture.ACTION_MOVE.equals(action_name)
                || Texture.ACTION_STAND.equals(action_name);
    }

    private boolean isRepeat() {
        return Texture.ACTION_MOVE.equals(action_name)
                || Texture.ACTION_STAND.equals(action_name);
    }

    public int getDamage() {
        return damage;
    }

    public void setDamage(int d) {
        damage = d;
    }

    public PointF getSpeed() {
        return new PointF(speed_x, speed_y);
    }

    public void setSpeedX(float x) {
        speed_x = x;
    }

    public void setSpeedY(float y) {
        speed_y = y;
    }

    public int getDirection() {
        return direction;
    }

    protected ActionListener actionListener;
    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public void reset() {
        cur_frame = 0;
        frame_step = 0;
    }

    /**
     * Each frame stays for five calls (getCurrentFrameKeep): frame_step counts up to 5, then
     * cur_frame advances and frame_step resets. For a four-frame attack, cur_frame reaches 3 after
     * 15 calls. Past the end, a repeating action wraps to 0, while any other action stays on its
     * last frame and frame_step keeps rising.
     */
    public void update(PointF draw_p, float draw_scale) {
        if (frame_ids == null || frame_ids.length == 0) return;

        frame_step++;
        if (frame_step >= getCurrentFrameKeep()) {
            cur_frame++;
            if (cur_frame >= frame_ids.length) {
                if (isRepeat()) {
                    cur_frame = 0;
                    frame_step = 0;
                } else {
                    cur_frame = Math.min(cur_frame, frame_ids.length - 1);
                }
            } else {
                frame_step = 0;
            }
        }

        // Moves the caller's point in place by the speed once per call, so speed is measured in
        // units per update.
        draw_p.offset(speed_x, speed_y);
    }

    public void draw(Canvas cas, float draw_scale, PointF draw_p) {
        if (frame_ids == null || frame_ids.length == 0) return;
        // A hurt action is skipped on even frame_step values, so it blinks every other update.
        if (Texture.ACTION_HURT.equals(action_name) && frame_step % 2 == 0) return;

        final Bitmap b = getCurFrame();
        if (b == null) return; // 未初始化的纹理资源

        matrix.reset();
        if (draw_scale != 1.f) {
            matrix.setScale(draw_scale, draw_scale);
        }
        // Puts the scaled bitmap's center on draw_p; a 64-pixel frame at scale 2 gets its top-left
        // corner 64 pixels up and left of draw_p.
        matrix.postTranslate(
                draw_p.x - b.getWidth() * draw_scale / 2,
                draw_p.y - b.getHeight() * draw_scale / 2);
        cas.drawBitmap(b, matrix, null);

        // A finished non-repeating action stays on its last frame, so this fires on every draw
        // until the action is reset or replaced.
        if (actionListener != null && isLastFrame() && !isRepeat()) {
            actionListener.onActionEnd(this);
        }
    }

    public boolean isLastFrame() {
        // True once cur_frame is on the last index and frame_step has reached 4.
        return cur_frame >= frame_ids.length - 1 && frame_step >= getCurrentFrameKeep() - 1;
    }

    /**
     * Same size and center as the drawn frame, or null while the sprite's images are not loaded.
     */
    public RectF getCurBodyRect(float draw_scale, PointF draw_p) {
        final Bitmap b = getCurFrame();
        RectF r = null;
        if (b != null) {
            float w = b.getWidth() * draw_scale / 2;
            float h = b.getHeight() * draw_scale / 2;
            r = new RectF(-w, -h, w, h);
            r.offset(draw_p.x, draw_p.y);
        }
        return r;
    }

    public boolean isAttacking() {
        return Texture.ACTION_ATTACK.equals(action_name);
    }

    private int getCurrentFrameKeep() { return 5; }

    private Bitmap getCurFrame() {
        if (frame_ids == null || frame_ids.length == 0) return null;

        return TextureSpritePool.getInstance().getSpriteImage(sprite_name, frame_ids[cur_frame]);
    }

}
