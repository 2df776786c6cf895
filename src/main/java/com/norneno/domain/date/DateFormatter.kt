/*
 * Formats Dates with one fixed pattern in the default locale, reusing a single SimpleDateFormat
 * built once.
 */
package com.norneno.domain.date

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateFormatter(pattern: String) {

    private val format = SimpleDateFormat(pattern, Locale.getDefault())

    fun format(date: Date): String = format.format(date)
}
