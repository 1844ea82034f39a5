/*
 * Converts between Unix timestamps in seconds, formatted strings and whole-day differences, using
 * SimpleDateFormat with the default locale and time zone.
 */
package hfg.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeUtil {

	public static long nowTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}

	public static String getSpecifiedTimeStr(long timeStamp, String format) {
		SimpleDateFormat sf = new SimpleDateFormat(format);
		Date date = new Date(timeStamp * 1000);
		return sf.format(date);
	}

	public static int getDayBefore(long specifiedS) {
		long time = System.currentTimeMillis() / 1000 - specifiedS;
		// Integer division truncates, so 90000 seconds ago gives 1 day.
		return (int) ( time / 86400 );
	}

	public static boolean nowIsLaterThan(String specifiedTime,
			String timeFormat, boolean defaultBackVal) {
		boolean b = defaultBackVal;
		SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
		try {
			Date specifiedDate = sdf.parse(specifiedTime);
			b = specifiedDate.before(new Date());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return b;
	}
}
