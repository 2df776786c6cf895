/*
 * Checks the time wheel against a fixed branch whose only open day is Monday. Times come in
 * five-minute steps from the first period's rounded begin to the last end, and min and max times
 * trim only the date they fall on.
 */
package com.norneno.presentation.base.view.wheelPicker

import com.norneno.domain.worktime.WorkTime
import norneno.core.data.storage.Branch
import norneno.core.data.storage.BranchStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar
import java.util.GregorianCalendar

@RunWith(RobolectricTestRunner::class)
class TimeWheelPickerTest {

    private val picker = TimeWheelPicker(RuntimeEnvironment.getApplication())

    // Mondays, far from today's default min and max times.
    private fun monday(hour: Int = 0, minute: Int = 0, week: Int = 0) =
        GregorianCalendar(2030, 0, 7 + 7 * week, hour, minute)

    private fun labels(vararg positions: Int) =
        positions.map { picker.setSelectedItemPosition(it, false); picker.time?.toString() }

    @Before
    fun setBranch() {
        // Periods are given out of order, 13:00 to 17:30 before 9:03 to 12:00; only Monday and
        // Sunday are in the map.
        val monday = listOf(13 * 60 to 17 * 60 + 30, 9 * 60 + 3 to 12 * 60)
        BranchStorage.setCurrentBranch(Branch(WorkTime(mapOf(Calendar.MONDAY to monday, Calendar.SUNDAY to emptyList()))))
    }

    @Test
    fun listsFiveMinuteTimesFromFirstBeginToLastEnd() {
        picker.setSelectedDate(monday())
        // 9:03 rounds up to 9:05; 17:30 is 505 minutes later, i.e. position 101, and 102 is past
        // the end.
        assertEquals(listOf("09:05", "09:10", "17:30", null), labels(0, 1, 101, 102))
    }

    @Test
    fun closedDaysListNothing() {
        picker.setSelectedDate(monday())
        // 6 January 2030 is the Sunday day off; the Tuesday after is missing from the map, and
        // both list no times.
        picker.setSelectedDate(GregorianCalendar(2030, 0, 6))
        assertNull(picker.time)
        picker.setSelectedDate(GregorianCalendar(2030, 0, 8))
        assertNull(picker.time)
    }

    @Test
    fun minAndMaxTimeCutTheirOwnDayAndKeepTheSelection() {
        picker.setSelectedDate(monday())
        picker.setTime(12, 0)
        picker.setMinTimeMillis(monday(10, 2).timeInMillis, false)
        picker.setMaxTimeMillis(monday(16, 0).timeInMillis, true)
        assertEquals("12:00", picker.time.toString())
        picker.setTime(3, 0)
        // A time before the min moves to the first listed time, here 10:10.
        assertEquals("10:10", picker.time.toString())
        // Position 69 is 10:10 plus 345 minutes, the last time before the 16:00 max.
        assertEquals(listOf("15:55", null), labels(69, 70))
        picker.setSelectedDate(monday(week = 1))
        // The next Monday is outside both limits, so the full 9:05 to 17:30 list returns.
        assertEquals(listOf("09:05", "17:30"), labels(0, 101))
    }
}
