/*
 * Converts capture dates to and from text in one fixed UTC pattern, so a value written by
 * formatTimestamp reads back through parseTimestamp.
 */
package app.camera;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateFormats {
	
	public static final TimeZone UTC = TimeZone.getTimeZone("UTC");
	
	public static String formatTimestamp(Date date) {
		
		if (date == null) {
			return null;
		} else {
			// A new SimpleDateFormat is made on each call because the class is not thread-safe.
			// The pattern includes milliseconds and a numeric zone offset, which is +0000 under
			// UTC.
			DateFormat dueDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");
			dueDateFormatter.setTimeZone(UTC);
			String dueDate = dueDateFormatter.format(date);
			
			return dueDate;
		}
		
	}
	
	public static Date parseTimestamp(String timestamp) {
		try {
			DateFormat dueDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");
			dueDateFormatter.setTimeZone(UTC);
			Date date = dueDateFormatter.parse(timestamp);
			return date;
		} catch (Exception ex) {
			return null;
		}
	}
	
}
