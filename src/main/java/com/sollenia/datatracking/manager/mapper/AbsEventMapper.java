/*
 * Base for the event mappers, holding the shared timestamp formatter; a null date gives null.
 */
package com.sollenia.datatracking.manager.mapper;

import android.support.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class AbsEventMapper {
	
	static String getFormattedDate(@Nullable Date date) {
		if (date == null) {
			return null;
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZ", Locale.US);
		String result = formatter.format(date);
		if (result != null) {
			// Removes any "GMT" text the zone field emits, leaving just the offset.
			return result.replace("GMT", "");
		}
		return result;
	}

}
