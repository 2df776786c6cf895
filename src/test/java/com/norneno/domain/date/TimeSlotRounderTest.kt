package com.norneno.domain.date

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.GregorianCalendar

class TimeSlotRounderTest {

    /**
     * Month 0 is January in GregorianCalendar, so this is 7 January 2030.
     */
    private fun at(hour: Int, minute: Int, second: Int = 0) = GregorianCalendar(2030, 0, 7, hour, minute, second)

    private fun rounded(calendar: GregorianCalendar, up: Boolean) = TimeSlotRounder.round(calendar, up).timeInMillis

    @Test
    fun roundsToFiveMinuteBoundaries() {
        val given = at(10, 3)
        assertEquals(at(10, 0).timeInMillis, rounded(given, false))
        assertEquals(at(10, 5).timeInMillis, rounded(given, true))
        // The input calendar itself must stay unchanged.
        assertEquals(at(10, 3).timeInMillis, given.timeInMillis)
        assertEquals(at(10, 5).timeInMillis, rounded(at(10, 5), true))
        // Seconds count as past the boundary: 10:05:30 rounds down to 10:05 and up to 10:10.
        assertEquals(at(10, 5).timeInMillis, rounded(at(10, 5, 30), false))
        assertEquals(at(10, 10).timeInMillis, rounded(at(10, 5, 30), true))
        // Rounding up carries into the next hour.
        assertEquals(at(11, 0).timeInMillis, rounded(at(10, 58), true))
    }
}
