/*
 * Fills a canvas with one repeated bitmap, stepping by tile size from the top-left, so the last
 * row and column may be cut off at the edge.
 */
package game.graphic;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class Ground {
	
	private final Bitmap tile;
	
	Ground(Bitmap tile){
		this.tile = tile;
	}
	
	void draw(Canvas canvas){
		int tar_x,tar_y;
		for(tar_y = 0; tar_y<canvas.getHeight(); tar_y += tile.getHeight()){
			for(tar_x = 0; tar_x<canvas.getWidth(); tar_x += tile.getWidth()){
				canvas.drawBitmap(tile, tar_x, tar_y, null);
			}
		}
	}

}
