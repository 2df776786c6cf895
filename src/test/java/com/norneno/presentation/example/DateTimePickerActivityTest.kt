/*
 * Checks through the example activity that each day picked on the date wheel refills the time
 * wheel: empty on the Sunday day off, starting at opening time on the Monday after.
 */
package com.norneno.presentation.example

import com.norneno.domain.date.CalendarProvider
import com.norneno.presentation.base.view.wheelPicker.drag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DateTimePickerActivityTest {

    @Test
    fun choosingADayRefillsTheTimeWheel() {
        val activity = Robolectric.buildActivity(DateTimePickerActivity::class.java).setup().get()
        // To the next Sunday, the example's day off, then to the Monday after it.
        drag(activity.dateWheel, 8 - CalendarProvider.newCalendar().get(Calendar.DAY_OF_WEEK))
        assertNull(activity.timeWheel.time)
        drag(activity.dateWheel, 1)
        // That Monday is after today, so its list starts at the 9:00 opening.
        assertEquals("09:00", activity.timeWheel.time.toString())
    }
}
