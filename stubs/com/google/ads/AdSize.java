/*
 * Stand-in for the old AdMob SDK's AdSize, which no registry serves: only the banner size the app
 * asks for, in dp.
 */
package com.google.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
