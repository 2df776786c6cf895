/*
 * Builds a demo screen: stores a sample branch week, then wires a date wheel to a time wheel. Each
 * day picked on the date wheel is passed as a Calendar to the time wheel, which fills its times
 * from that day's work hours.
 */
package com.norneno.presentation.example

import android.app.Activity
import android.os.Bundle
import android.text.format.DateUtils
import android.widget.LinearLayout
import com.norneno.domain.date.CalendarProvider
import com.norneno.domain.worktime.WorkTime
import com.norneno.presentation.base.view.wheelPicker.DateWheelPicker
import com.norneno.presentation.base.view.wheelPicker.TimeWheelPicker
import norneno.core.data.storage.Branch
import norneno.core.data.storage.BranchStorage
import java.util.Calendar

/**
 * Example screen: a day wheel over today and the next two weeks, joined to a time wheel that
 * lists the chosen day's work hours from now on.
 */
class DateTimePickerActivity : Activity() {

    /**
     * Public so tests can drive the wheels directly.
     */
    lateinit var dateWheel: DateWheelPicker
    lateinit var timeWheel: TimeWheelPicker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Open Monday to Saturday, 9:00 to 13:00 and 14:00 to 18:00; Sunday is a day off.
        val hours = listOf(9 * 60 to 13 * 60, 14 * 60 to 18 * 60)
        // Weekday keys map to 540 to 780 and 840 to 1080 minutes; Sunday's empty list marks a day
        // off.
        val week = (Calendar.MONDAY..Calendar.SATURDAY).associateWith { hours } + (Calendar.SUNDAY to emptyList())
        BranchStorage.setCurrentBranch(Branch(WorkTime(week)))

        val now = System.currentTimeMillis()
        dateWheel = DateWheelPicker(this)
        timeWheel = TimeWheelPicker(this)
        // Both wheels start from this instant, so today's earlier hours are left out.
        timeWheel.setMinTimeMillis(now, false)
        dateWheel.setMinDateMillis(now, false)
        // With the min at now, the day wheel spans today plus fourteen more days.
        dateWheel.setMaxDateMillis(now + 2 * DateUtils.WEEK_IN_MILLIS)
        // Only the date fields are set, so the Calendar passed on keeps the current time of day.
        dateWheel.dateListener = { year, month, day ->
            timeWheel.setSelectedDate(CalendarProvider.newCalendar().apply { set(year, month, day) })
        }
        // Registered first, so this initial selection made with the flag set can reach the time
        // wheel.
        dateWheel.setDateFromCalendar(CalendarProvider.newCalendar(), true)

        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(dateWheel)
        layout.addView(timeWheel)
        setContentView(layout)
    }
}
