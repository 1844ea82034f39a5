/*
 * Cuts a character's three sprite sheets into equal bitmaps kept in one list, so a frame index
 * from Texture selects a slice by its position.
 */
package game.resource;

import android.graphics.Bitmap;

import java.util.ArrayList;

final class TextureSpriteBuffer {

    private final ArrayList<Bitmap> imgBuffer = new ArrayList<>();

    /**
     * Needs at least three arguments. A null sheet is skipped, which shifts the indexes of the
     * sheets after it.
     */
    public TextureSpriteBuffer(Bitmap... imgs) {
        loadSpriteSheet(imgs[0]);
        loadSpriteSheet(imgs[1]);
        loadDeadSpriteSheet(imgs[2]);
    }

    private void loadSpriteSheet(Bitmap img) {
        if (img == null) return;

        // Integer division drops any leftover pixels; a 256x256 sheet yields 64x64 slices.
        int w = img.getWidth() / 4;
        int h = img.getHeight() / 4;
        for (int y = 0; y < 4; y++) {
            int iy = y * h;
            for (int x = 0; x < 4; x++) {
                int ix = x * w;
                imgBuffer.add(
                        Bitmap.createBitmap(img, ix, iy, w, h)
                );
            }
        }
    }

    private void loadDeadSpriteSheet(Bitmap img) {
        if (img == null) return;

        int w = img.getWidth() / 4;
        int h = img.getHeight() / 4;
        for (int y = 0; y < 4; y++) {
            int iy = y * h;
            // Only the first three columns are taken, giving 12 slices that start at index 32
            // after the two full sheets.
            for (int x = 0; x < 3; x++) {
                int ix = x * w;
                imgBuffer.add(
                        Bitmap.createBitmap(img, ix, iy, w, h)
                );
            }
        }
    }

    void release() {
        for (Bitmap b : imgBuffer) {
            if (b != null && !b.isRecycled())
                b.recycle();
        }
        imgBuffer.clear();
    }

    Bitmap getImage(int idx) {
        if (idx < 0 || idx >= imgBuffer.size()) return null;
        return imgBuffer.get(idx);
    }

}
