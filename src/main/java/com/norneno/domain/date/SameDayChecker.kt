/*
 * Tells whether two Calendars fall on the same date by comparing year and day of year, each read
 * in its own calendar's zone.
 */
package com.norneno.domain.date

import java.util.Calendar

object SameDayChecker {

    fun isSameDay(a: Calendar, b: Calendar) = a.get(Calendar.YEAR) == b.get(Calendar.YEAR) &&
            a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
}
