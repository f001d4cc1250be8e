/*
 * Shows a date picker dialog opened on today's date and forwards the chosen date to a callback set
 * with withOnDatePicked, which returns the fragment so calls can be chained.
 */
package com.belrofen.fapwatch.counter

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker

import androidx.fragment.app.DialogFragment

import java.util.Calendar

class DatePickerFragment : DialogFragment(), DatePickerDialog.OnDateSetListener {
    
    var onDatePicked: ((year: Int, month: Int, day: Int) -> Unit)? = null
    
    fun withOnDatePicked(onDatePicked: (year: Int, month: Int, day: Int) -> Unit) : DatePickerFragment {
        this.onDatePicked = onDatePicked
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val c :Calendar = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, with January as 0, and onDateSet reports the month on the
        // same scale, so callers receive 0 to 11.
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)
        return DatePickerDialog(activity!!, this, year, month, day)
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // Nothing happens if no callback was set. This includes a recreated fragment, because the
        // lambda is a plain field and is not kept in any bundle.
        onDatePicked?.invoke(year, month, dayOfMonth)
    }
}
