/*
 * Caches the sliced sprite images per sprite name behind a lazily created single instance.
 * loadSprite must run before Action can draw that sprite; until then getSpriteImage returns null
 * and drawing is skipped. release frees the bitmaps of one sprite or of all of them.
 */
package game.resource;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import hfg.content.AssetLoader;

import java.util.HashMap;

public final class TextureSpritePool {

    private static TextureSpritePool instance;

    public static TextureSpritePool getInstance() {
        if (instance == null) {
            instance = new TextureSpritePool();
        }
        return instance;
    }

    private final HashMap<String, TextureSpriteBuffer> spritePool = new HashMap<>();

    private TextureSpritePool() {
    }

    public void release() {
        for (String k : spritePool.keySet()) {
            spritePool.get(k).release();
        }
        spritePool.clear();
    }

    public void release(String sprite_name) {
        if (spritePool.containsKey(sprite_name)) {
            spritePool.get(sprite_name).release();
            spritePool.remove(sprite_name);
        }
    }

    public boolean isSpriteCached(String sprite_name) {
        return spritePool.containsKey(sprite_name);
    }

    public Bitmap getSpriteImage(String sprite_name, int idx) {
        return spritePool.containsKey(sprite_name) ? spritePool.get(sprite_name).getImage(idx) : null;
    }

    public void loadSprite(AssetManager am, String sprite_name) {
        // Loading a name that is already cached does nothing, so the existing bitmaps are kept.
        if (spritePool.containsKey(sprite_name)) return;

        if (am == null || sprite_name == null || sprite_name.length() == 0) return;

        Bitmap img_stand = AssetLoader.assetsImg(am, "texture/" + sprite_name + ".png");
        Bitmap img_attack = AssetLoader.assetsImg(am, "texture/" + sprite_name + "_melee.png");
        Bitmap img_dead = AssetLoader.assetsImg(am, "texture/" + sprite_name + "_dead.png");
        // Caches the sprite only when all three sheets load. Otherwise the name stays uncached,
        // and a later call tries again.
        if (img_stand != null && img_attack != null && img_dead != null) {
            spritePool.put(sprite_name, new TextureSpriteBuffer(img_stand, img_attack, img_dead));
        }
    }

}
