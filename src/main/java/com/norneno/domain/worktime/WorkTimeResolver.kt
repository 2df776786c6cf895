/*
 * Turns a weekly schedule into the concrete periods of one date. getWorkTimeDay looks up the
 * calendar's weekday in the week map, then millisOn places each minute range on that calendar's
 * own date as epoch millis. Two empty outcomes are kept apart: a missing schedule or weekday gives
 * no periods, while a weekday listed with no ranges gives one flagged day-off period.
 */
package com.norneno.domain.worktime

import java.util.Calendar

/**
 * A branch's week: for each Calendar.DAY_OF_WEEK, its periods as minutes since midnight
 * (begin to end); an empty list is a day off.
 */
class WorkTime(val days: Map<Int, List<Pair<Int, Int>>>)

/** A period on one date, in millis. */
class WorkPeriod(val begin: Long, val end: Long, val isDayOff: Boolean = false)

/**
 * The periods of one date, in the order the week map lists them.
 */
class WorkTimeDay(val periods: List<WorkPeriod>)

object WorkTimeResolver {

    fun getWorkTimeDay(calendar: Calendar, workTime: WorkTime?): WorkTimeDay {
        // A null workTime, a null map entry or a weekday missing from the map all end here with an
        // empty period list.
        val day = workTime?.days?.get(calendar.get(Calendar.DAY_OF_WEEK))
            ?: return WorkTimeDay(emptyList())
        // A listed day off becomes one zero-length period at 0 millis with isDayOff set, not an
        // empty list.
        if (day.isEmpty()) return WorkTimeDay(listOf(WorkPeriod(0, 0, true)))
        return WorkTimeDay(day.map { WorkPeriod(millisOn(calendar, it.first), millisOn(calendar, it.second)) })
    }

    /**
     * Works on a clone, so the caller's calendar keeps its time; e.g. 840 minutes gives
     * 14:00:00.000 on that date, and with a lenient Calendar 1440 would roll to the next midnight.
     */
    private fun millisOn(calendar: Calendar, minutes: Int): Long {
        val time = calendar.clone() as Calendar
        time.set(Calendar.HOUR_OF_DAY, minutes / 60)
        time.set(Calendar.MINUTE, minutes % 60)
        time.set(Calendar.SECOND, 0)
        time.set(Calendar.MILLISECOND, 0)
        return time.timeInMillis
    }
}
