package m.client.push.library.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date stamps used for the registration check: days as yyyyMMdd numbers.
 */
public class DateUtils {

	/**
	 * Today moved by dayOffset days, as year, month and day joined by sep ("" gives yyyyMMdd).
	 */
	public String getDate(int dayOffset, String sep) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, dayOffset);
		return new SimpleDateFormat("yyyy" + sep + "MM" + sep + "dd", Locale.US).format(cal.getTime());
	}

	/**
	 * The current time as yyyyMMddHHmmss.
	 */
	public String getCurrentTime2() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Calendar.getInstance().getTime());
	}
}
