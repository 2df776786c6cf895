/*
 * Snaps a time to a five-minute slot by cloning it and stepping back by the millis past the last
 * boundary.
 */
package com.norneno.domain.date

import java.util.Calendar

object TimeSlotRounder {

    /**
     * A new Calendar on the five-minute boundary at or before the given time, or at or after it
     * when up; seconds and millis are dropped. The given Calendar is not changed.
     */
    fun round(calendar: Calendar, up: Boolean): Calendar {
        val result = calendar.clone() as Calendar
        // Millis past the boundary, e.g. 10:03:30.250 gives 3 * 60000 + 30 * 1000 + 250 = 210250.
        val past = result.get(Calendar.MINUTE) % 5 * 60_000 +
                result.get(Calendar.SECOND) * 1000 + result.get(Calendar.MILLISECOND)
        result.add(Calendar.MILLISECOND, -past)
        // Only adds a slot when something was dropped, so 10:05:00 rounded up stays 10:05, while
        // 10:58 goes back to 10:55 and then on to 11:00.
        if (up && past > 0) result.add(Calendar.MINUTE, 5)
        return result
    }
}
