/*
 * Reformats six- or eight-digit date strings: parseTime pairs an optionally shifted value with a
 * day/month label shown only on every third index, and delegates the shifting of eight-digit
 * values to parseDate.
 */
package com.brirelix.eservice.common;

public class TimeParse {

	/**
	 * 格式化日期
	 * 
	 * @param time
	 * @param index
	 * @param isChanged
	 * @return
	 */
	public static String[] parseTime(String time, int index, boolean isChanged) {
		// Slot 0 stays null for lengths other than 6 or 8, and slot 1 is always built from the
		// unshifted input.
		String[] timeAll = new String[2];
		int size = time.length();
		if (size == 6) {
			if (isChanged) {
				// Double arithmetic yields a decimal string, so "130415" becomes "130327.0".
				double oldTime = Double.valueOf(time) - 88;
				timeAll[0] = String.valueOf(oldTime);
			} else {
				timeAll[0] = time;
			}
		} else if (size == 8) {
			timeAll[0] = parseDate(time, isChanged);
		}
		if (index % 3 == 0) {
			if (size == 8) {
				// Every third index gets day/month, so "20130415" at index 3 gives "15/04"; other
				// indices get an empty label.
				timeAll[1] = new StringBuilder(time.substring(6, 8)).append("/")
						.append(time.substring(4, 6)).toString();
			} else if (size == 6) {
				timeAll[1] = new StringBuilder(time.substring(4, 6)).append("/")
						.append(time.substring(2, 4)).toString();
			}
		} else {
			timeAll[1] = "";
		}
		return timeAll;
	}

	public static String parseDate(String time, boolean isChanged) {
		// Changed input of another length, or with a month outside 01 to 12, returns "".
		String newTime = "";
		if (!isChanged) {
			newTime = time;
		} else {
			if (time.length() == 8) {
				String month = time.substring(4, 6);

				if (month.equals("02") || month.equals("04") || month.equals("06")
						|| month.equals("08") || month.equals("09")
						|| month.equals("11")) {
					// Each month group subtracts its own constant, with the result in plain digits,
					// so "20130415" gives "20130346".
					newTime = String.valueOf(Long.valueOf(time) - 69);
				} else if (month.equals("05") || month.equals("07") || month.equals("10")
						|| month.equals("12")) {
					newTime = String.valueOf(Long.valueOf(time) - 70);
				} else if (month.equals("03")) {
					// The four-digit year is tested for divisibility by 4.
					if (Double.valueOf(time.substring(0, 4)) % 4 == 0) {
						newTime = String.valueOf(Long.valueOf(time) - 71);
					} else {
						newTime = String.valueOf(Long.valueOf(time) - 72);
					}
				} else if (month.equals("01")) {
					// January subtracts a much larger constant, so "20130115" gives "20121246".
					newTime = String.valueOf(Long.valueOf(time) - 8869);
				}
			} else if (time.length() == 6) {
				newTime = String.valueOf(Double.valueOf(time) - 88);
			}
		}
		return newTime;
	}

}
