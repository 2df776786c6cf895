/*
 * Shows a scrolling list of consecutive days between a minimum and a maximum date, each labelled
 * with day, short month and weekday, and reports the picked year, month and day. The two bounds
 * live in Calendar fields. Setting either bound with update true rebuilds the list through
 * updateDayRange and fillDays, which hand it to the wheel with setData. Code-driven selection goes
 * through selectDateItem, and user scrolls reach onItemSelected, which init registers. No list
 * exists until a bound is set with update true, so set the bounds before calling setDate.
 */
package com.norneno.presentation.base.view.wheelPicker

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import com.norneno.domain.date.CalendarProvider
import com.norneno.domain.date.DateFormatter
import java.util.Calendar
import java.util.GregorianCalendar

class DateWheelPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WheelPicker(context, attrs), WheelPicker.OnItemSelectedListener {

    var dateListener: ((year: Int, month: Int, day: Int) -> Unit)? = null
    private val dateFormat: DateFormatter by lazy { DateFormatter("d MMM, EEE") }
    private var minCalendar: Calendar
    private var maxCalendar: Calendar
    private val dates: MutableList<CalendarDate> = ArrayList()

    val date: CalendarDate?
        get() = dates.getOrNull(currentItemPosition)

    /**
     * Holds a calendar day with the month counted from 0, as Calendar.MONTH gives it; the label
     * uses the outer picker's formatter.
     */
    inner class CalendarDate(
        private val year: Int,
        private val month: Int,
        private val day: Int
    ) {

        // Built once, on the first toString, with the time of day left as newCalendar gave it.
        private val calendar by lazy {
            val calendar = CalendarProvider.newCalendar()

            calendar.set(year, month, day)

            calendar
        }

        fun getYear() = year

        fun getMonth() = month

        fun getDay() = day

        override fun toString(): String {
            return dateFormat.format(calendar.getTime())
        }
    }

    fun setDate(year: Int, monthOfYear: Int, dayOfMonth: Int, toggleListener: Boolean) {
        selectDateItem(CalendarDate(year, monthOfYear, dayOfMonth), toggleListener)
    }

    fun setDateFromCalendar(calendar: Calendar, toggleListener: Boolean) {
        setDate(
            calendar.get(Calendar.YEAR), calendar.get(
                Calendar.MONTH
            ), calendar.get(Calendar.DAY_OF_MONTH), toggleListener
        )
    }

    /**
     * The added minute moves a bound such as 23:59:30 past midnight, so the next day also joins
     * the list.
     */
    fun setMaxDateMillis(timeMillis: Long, update: Boolean = true) {
        maxCalendar.setTimeInMillis(timeMillis)
        maxCalendar.add(Calendar.MINUTE, 1)
        if (update) updateDayRange()
    }

    fun setMinDateMillis(timeMillis: Long, update: Boolean) {
        minCalendar.setTimeInMillis(timeMillis)
        if (update) updateDayRange()
    }


    private fun updateDayRange() {
        val maxYear: Int = maxCalendar.get(Calendar.YEAR)
        val minYear: Int = minCalendar.get(Calendar.YEAR)
        val maxDay: Int = maxCalendar.get(Calendar.DAY_OF_YEAR)
        val minDay: Int = minCalendar.get(Calendar.DAY_OF_YEAR)
        // In the same year, min day 40 and max day 42 give 3 days, and a max day before the min
        // day gives a count of zero or less and an empty list; a max year below the min year
        // leaves the list unchanged.
        if (maxYear == minYear) {
            fillDays(maxDay - minDay + 1)
        } else if (maxYear > minYear) {
            // Example: min 30 Dec 2028 (day 365 of 366), max 2 Jan 2029 gives 366 + 2 - 365 = 3, so 4 days.
            val daysCount = (minYear until maxYear).sumOf {
                GregorianCalendar(it, 0, 1).getActualMaximum(Calendar.DAY_OF_YEAR)
            } + maxDay - minDay
            fillDays(daysCount + 1)
        }
    }

    /**
     * Starts from the min instant and steps one day per item, so the first entry is the min day
     * itself, and the wheel receives this same list object.
     */
    private fun fillDays(daysCount: Int) {
        val calendar: Calendar = CalendarProvider.newCalendar()
        calendar.setTimeInMillis(minCalendar.getTimeInMillis())
        dates.clear()
        for (i in 0 until daysCount) {
            if (i != 0) {
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }
            dates.add(
                CalendarDate(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
                )
            )
        }
        setData(dates)
    }

    private fun selectDateItem(date: CalendarDate?, toggleListener: Boolean) {
        if (date == null) return
        var position = dates.indexOfFirst {
            it.getYear() == date.getYear() &&
                    it.getMonth() == date.getMonth() && it.getDay() == date.getDay()
        }
        // A date not in the list selects the first day, yet the listener, when toggleListener is
        // true, still gets the requested date.
        if (position < 0) position = 0
        if (toggleListener) dateListener?.invoke(date.getYear(), date.getMonth(), date.getDay())
        setSelectedItemPosition(position, false)
    }

    override fun onItemSelected(picker: WheelPicker, data: Any, position: Int) {
        // Positions outside the list are ignored.
        val date = dates.getOrNull(position) ?: return
        dateListener?.invoke(date.getYear(), date.getMonth(), date.getDay())
    }

    init {
        minCalendar = CalendarProvider.newCalendar()
        maxCalendar = CalendarProvider.newCalendar()
        // one week ahead by default
        maxCalendar.setTimeInMillis(maxCalendar.getTimeInMillis() + DateUtils.WEEK_IN_MILLIS)
        setOnItemSelectedListener(this)
    }
}
