/*
 * Drives the example activity's date wheel through the shared drag helper and reads back the
 * chosen day as year, month and day lists. The tests cover settling after drags, setting a date
 * quietly and listing a range across a year end.
 */
package com.norneno.presentation.base.view.wheelPicker

import android.view.MotionEvent
import android.view.View
import com.norneno.domain.date.CalendarProvider
import com.norneno.presentation.example.DateTimePickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.GregorianCalendar

/** Drags the wheel forward by that many of its five rows. */
fun drag(view: View, rows: Int) {
    val y = view.height / 2f
    // One row is a fifth of the view's height; moving up by it steps forward one entry.
    val end = y - rows * view.height / 5f
    // The move and lift end at the same point, so exactly one settle and listener call follow.
    for ((action, at) in listOf(MotionEvent.ACTION_DOWN to y, MotionEvent.ACTION_MOVE to end, MotionEvent.ACTION_UP to end)) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, at, 0))
    }
}

@RunWith(RobolectricTestRunner::class)
class DateWheelPickerTest {

    /**
     * The example activity gives a wheel from today to two weeks ahead, starting on today.
     */
    private val wheel = Robolectric.buildActivity(DateTimePickerActivity::class.java).setup().get().dateWheel

    /**
     * Today plus the given days as year, zero-based month and day, the shape the listener reports.
     */
    private fun daysAhead(days: Int) = CalendarProvider.newCalendar().apply { add(Calendar.DAY_OF_MONTH, days) }
        .run { listOf(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH)) }

    private fun selected() = wheel.date!!.run { listOf(getYear(), getMonth(), getDay()) }

    @Test
    fun dragSettlesOnADayAndReportsIt() {
        var reported: List<Int>? = null
        wheel.dateListener = { year, month, day -> reported = listOf(year, month, day) }
        drag(wheel, 2)
        assertEquals(daysAhead(2), reported)
        assertEquals(daysAhead(2), selected())
        // A drag far past the end clamps to the last day, fourteen days ahead.
        drag(wheel, 100)
        assertEquals(daysAhead(14), reported)
    }

    @Test
    fun setDateWithoutToggleCallsNoListener() {
        // Any listener call fails the test.
        wheel.dateListener = { _, _, _ -> fail() }
        wheel.setDateFromCalendar(CalendarProvider.newCalendar().apply { add(Calendar.DAY_OF_MONTH, 3) }, false)
        assertEquals(daysAhead(3), selected())
    }

    @Test
    fun rangeFromALeapYearListsEveryDay() {
        wheel.setMinDateMillis(GregorianCalendar(2028, 11, 30).timeInMillis, false)
        wheel.setMaxDateMillis(GregorianCalendar(2029, 0, 2).timeInMillis)
        // Position 4 lies past the four days in range, so it reads back as null.
        val labels = (0..4).map { wheel.setSelectedItemPosition(it, false); wheel.date?.toString() }
        assertEquals(listOf("30 Dec, Sat", "31 Dec, Sun", "1 Jan, Mon", "2 Jan, Tue", null), labels)
    }
}
