/*
 * Joins an array of text segments into one SpannableString and gives each segment its own
 * foreground color. Some overloads instead replace one segment's characters with a Drawable
 * through an ImageSpan. Segment boundaries come from running sums of segment lengths. The color
 * array is indexed by segment, so it needs at least as many entries as there are segments, apart
 * from the segment shown as an image. A separate helper measures text width for a given text size.
 */
package hfg.util;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

/**
 * helper for generate span string from different color values or Drawable icon.
 */
public final class SpannableStringUtil {

	public static SpannableString buildSpannableText(int[] newTextColors,
			String[] newTextContents) {
		// The segments are concatenated first, because span offsets refer to positions in the
		// finished string.
		final int len = newTextContents.length;
		StringBuilder sb = new StringBuilder();
		for ( int i = 0; i < len; i++ ) {
			sb.append(newTextContents[i]);
		}
		SpannableString ss = new SpannableString(sb.toString());

		// pos accumulates segment lengths; for {"ab", "cde"}, the spans cover [0,2) and [2,5), and
		// an empty segment gets an empty range.
		int pos = 0;
		for ( int i = 0; i < len; i++ ) {
			int begin = pos;
			pos += newTextContents[i].length();
			int end = pos;
			ForegroundColorSpan span = new ForegroundColorSpan(newTextColors[i]);
			ss.setSpan(span, begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ss;
	}

	public static SpannableString buildSpannableText(int[] newTextColors,
			String[] newTextContents, Drawable img) {
		final int len = newTextContents.length;
		StringBuilder sb = new StringBuilder();
		for ( int i = 0; i < len; i++ ) {
			sb.append(newTextContents[i]);
		}
		SpannableString ss = new SpannableString(sb.toString());
		int pos = 0;
		for ( int i = 0; i < len; i++ ) {
			int begin = pos;
			pos += newTextContents[i].length();
			int end = pos;
			// The first segment's characters are drawn as the image, bottom-aligned, and its color
			// entry is not read.
			if ( img != null && i == 0 ) {
				ImageSpan span = new ImageSpan(img, ImageSpan.ALIGN_BOTTOM);
				ss.setSpan(span, begin, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			} else {
				ForegroundColorSpan span = new ForegroundColorSpan(
						newTextColors[i]);
				ss.setSpan(span, begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return ss;
	}

	public static SpannableString buildSpannableText(int[] newTextColors,
			String[] newTextContents, Drawable img, int verticalAlignment) {
		final int len = newTextContents.length;
		StringBuilder sb = new StringBuilder();
		for ( int i = 0; i < len; i++ ) {
			sb.append(newTextContents[i]);
		}
		SpannableString ss = new SpannableString(sb.toString());
		int pos = 0;
		for ( int i = 0; i < len; i++ ) {
			int begin = pos;
			pos += newTextContents[i].length();
			int end = pos;
			if ( img != null && i == 0 ) {
				// verticalAlignment is passed straight to ImageSpan, for example
				// ImageSpan.ALIGN_BOTTOM or ALIGN_BASELINE.
				ImageSpan span = new ImageSpan(img, verticalAlignment);
				ss.setSpan(span, begin, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			} else {
				ForegroundColorSpan span = new ForegroundColorSpan(
						newTextColors[i]);
				ss.setSpan(span, begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return ss;
	}

	public static SpannableString buildSpannableText(int[] newTextColors,
			String[] newTextContents, int icon_index, Drawable img) {
		final int len = newTextContents.length;
		StringBuilder sb = new StringBuilder();
		for ( int i = 0; i < len; i++ ) {
			sb.append(newTextContents[i]);
		}
		SpannableString ss = new SpannableString(sb.toString());
		int pos = 0;
		for ( int i = 0; i < len; i++ ) {
			int begin = pos;
			pos += newTextContents[i].length();
			int end = pos;
			// If icon_index matches no segment, every segment is colored and the image is not
			// used.
			if ( img != null && i == icon_index ) {
				ImageSpan span = new ImageSpan(img, ImageSpan.ALIGN_BOTTOM);
				ss.setSpan(span, begin, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			} else {
				ForegroundColorSpan span = new ForegroundColorSpan(
						newTextColors[i]);
				ss.setSpan(span, begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return ss;
	}

	/**
	 * A new TextPaint is built on each call with only the size set, so the result reflects the
	 * default typeface at that size.
	 */
	public static float getTextWidth(String str, float newSize) {
		TextPaint FontPaint = new TextPaint();
		FontPaint.setTextSize(newSize);
		return FontPaint.measureText(str);
	}
}
