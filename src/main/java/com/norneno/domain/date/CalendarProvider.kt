/*
 * Hands out Calendars in the default zone and locale, set to now or to given millis.
 */
package com.norneno.domain.date

import java.util.Calendar

object CalendarProvider {

    fun newCalendar(): Calendar = Calendar.getInstance()

    fun calendarOf(millis: Long): Calendar = newCalendar().apply { timeInMillis = millis }
}
