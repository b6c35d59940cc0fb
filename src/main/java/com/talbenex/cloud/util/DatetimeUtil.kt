package com.talbenex.cloud.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Date texts for the lists: a time in seconds as a date, and a duration in seconds as h:mm:ss.
 */
object DatetimeUtil {

    /**
     * The usual pattern for formatDate.
     */
    const val DATE_PATTERN_SS = "yyyy-MM-dd HH:mm:ss"

    /** time is in seconds, as the server sends it. */
    fun formatDate(time: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time * 1000))

    /**
     * 3725 gives "1:02:05"; hours do not wrap, so 90000 gives "25:00:00".
     */
    fun secondToHourMinuteSecond(seconds: Int): String =
        String.format(Locale.ROOT, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
}
