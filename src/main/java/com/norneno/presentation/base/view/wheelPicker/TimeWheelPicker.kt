/*
 * Lists the times of one selected day in five-minute steps, labelled HH:mm, limited by the current
 * branch's working hours and by the min and max instants. setSelectedDate, setMinTimeMillis and
 * setMaxTimeMillis store their input and, where asked, call fillTimes. fillTimes rebuilds the
 * times list, hands it to the wheel and reselects the earlier time by hour and minute. Slot
 * numbers count five-minute steps from midnight and serve as the bounds of a half-open range.
 */
package com.norneno.presentation.base.view.wheelPicker

import android.content.Context
import android.util.AttributeSet
import com.norneno.domain.date.CalendarProvider
import com.norneno.domain.date.DateFormatter
import com.norneno.domain.date.SameDayChecker
import com.norneno.domain.date.TimeSlotRounder
import com.norneno.domain.worktime.WorkTimeResolver
import norneno.core.data.storage.BranchStorage
import java.util.Calendar

class TimeWheelPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WheelPicker(context, attrs) {

    private val dateFormat: DateFormatter by lazy { DateFormatter("HH:mm") }

    private var minTime = CalendarProvider.newCalendar()
    private var maxTime = CalendarProvider.newCalendar().apply { add(Calendar.DAY_OF_MONTH, 1) }
    private var selectedDate = CalendarProvider.newCalendar()
    private val times: MutableList<TimeOfDay> = ArrayList()

    val time: TimeOfDay?
        get() = times.getOrNull(currentItemPosition)

    /**
     * Only hour and minute matter: both the label and the matching in selectTime ignore the date
     * part.
     */
    inner class TimeOfDay(
        private var hour: Int,
        private var minute: Int
    ) {

        private val calendar by lazy {
            val calendar = CalendarProvider.newCalendar()

            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)

            calendar
        }

        fun getHour() = hour

        fun getMinute() = minute

        override fun toString(): String {
            return dateFormat.format(calendar.getTime())
        }
    }

    // slots are five minutes long
    private fun floorSlot(calendar: Calendar): Long {
        // Rounds down, then turns the time into a slot index; for example, 13:45 gives 825 minutes
        // and slot 165.
        val floor = TimeSlotRounder.round(calendar, false)
        val minutes = floor.get(Calendar.HOUR_OF_DAY) * 60 + floor.get(Calendar.MINUTE)
        val slot = minutes / 5
        return if (slot > 0) slot.toLong() else 0
    }

    private fun ceilSlot(calendar: Calendar): Long {
        val ceil = TimeSlotRounder.round(calendar, true)
        val minutes = ceil.get(Calendar.HOUR_OF_DAY) * 60 + ceil.get(Calendar.MINUTE)
        val slot = minutes / 5
        return if (slot > 0) slot.toLong() else 0
    }

    /**
     * For a day with no periods, or with only a day off, the list is left empty, and selectTime
     * moves to position 0 if a previous time existed.
     */
    private fun fillTimes() {
        val previous = times.getOrNull(currentItemPosition)
        times.clear()

        val workTime =
            WorkTimeResolver.getWorkTimeDay(selectedDate, BranchStorage.getCurrentBranch()?.workTime)

        if (workTime.periods.isEmpty() ||
            (workTime.periods.size == 1 &&
                    workTime.periods[0].isDayOff)
        ) {
            selectTime(previous)
            return
        }

        var startMillis = workTime.periods[0].begin
        var endMillis = workTime.periods[0].end
        // Takes the earliest and latest of all begins and ends, so gaps between periods still
        // produce slots.
        workTime.periods.forEach {
            if (it.begin < startMillis) startMillis = it.begin
            if (it.end < startMillis) startMillis = it.end
            if (it.begin > endMillis) endMillis = it.begin
            if (it.end > endMillis) endMillis = it.end
        }

        // number of five-minute slots in a whole day
        val maxEndSlot = 24 * 60 / 5L
        var startSlot = ceilSlot(CalendarProvider.calendarOf(startMillis))
        val endCalendar = CalendarProvider.calendarOf(endMillis)
        var endSlot = maxEndSlot
        // work ending after 23:55 keeps the slots up to the end of the day
        if (endCalendar.get(Calendar.HOUR_OF_DAY) != 23 || endCalendar.get(Calendar.MINUTE) <= 55) {
            // The +1 makes the floored end inclusive: an 18:00 end gives slot 216, an end slot of
            // 217 and 18:00 as the last item. An end slot below the start keeps the whole-day
            // limit.
            val slot = floorSlot(endCalendar) + 1
            if (slot >= startSlot) endSlot = slot
        }
        if (SameDayChecker.isSameDay(selectedDate, minTime)) {
            // The +1 leaves out the rounded-up min slot itself, so a min rounded up to 10:00 makes
            // 10:05 the first item.
            val slot = ceilSlot(minTime) + 1
            startSlot = startSlot.coerceAtLeast(slot)
        }
        if (SameDayChecker.isSameDay(selectedDate, maxTime)) {
            // The end slot is exclusive, so a max floored to 17:30 makes 17:25 the last item.
            val slot = floorSlot(maxTime)
            endSlot = endSlot.coerceAtMost(slot)
        }
        for (slot in startSlot until endSlot) {
            val minutes = slot * 5
            val hours = (minutes / 60).toInt()
            if (hours < 24) times.add(TimeOfDay(hours, (minutes % 60).toInt()))
            else break
        }
        setData(times)

        selectTime(previous)
    }

    private fun selectTime(time: TimeOfDay?) {
        if (time == null) return
        var position = times.indexOfFirst {
            it.getHour() == time.getHour() && it.getMinute() == time.getMinute()
        }
        if (position < 0) position = 0
        setSelectedItemPosition(position, false)
    }

    /**
     * A time that is not in the list selects the first item.
     */
    fun setTime(hours: Int, minutes: Int) = selectTime(TimeOfDay(hours, minutes))

    fun setMinTimeMillis(timeMillis: Long, update: Boolean) {
        minTime.setTimeInMillis(timeMillis)
        if (update) fillTimes()
    }

    fun setMaxTimeMillis(timeMillis: Long, update: Boolean) {
        maxTime.setTimeInMillis(timeMillis)
        if (update) fillTimes()
    }

    fun setSelectedDate(calendar: Calendar) {
        // Keeps the caller's Calendar object itself, so later changes to it by the caller affect
        // the next rebuild.
        this.selectedDate = calendar

        fillTimes()
    }
}
