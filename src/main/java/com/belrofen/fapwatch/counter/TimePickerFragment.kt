/*
 * Shows a time picker dialog opened on the current hour and minute, in 24-hour or 12-hour style
 * following the device setting, and passes the picked time to a callback set with
 * withOnTimePicked.
 */
package com.belrofen.fapwatch.counter

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.widget.TimePicker

import androidx.fragment.app.DialogFragment

import java.util.Calendar

class TimePickerFragment: DialogFragment(), TimePickerDialog.OnTimeSetListener {

    var onTimePicked: ((hour: Int, min: Int) -> Unit)? = null

    fun withOnTimePicked(onTimePicked: (hour: Int, min: Int) -> Unit) : TimePickerFragment {
        this.onTimePicked = onTimePicked
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val c :Calendar = Calendar.getInstance()
        // HOUR_OF_DAY gives 0 to 23, and onTimeSet reports hourOfDay on the same 0 to 23 scale
        // whatever the display style.
        val hour = c.get(Calendar.HOUR_OF_DAY)
        val min = c.get(Calendar.MINUTE)

        return TimePickerDialog(activity, this, hour, min, DateFormat.is24HourFormat(activity))

    }

    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        // The picked time is dropped silently when no callback is set.
        onTimePicked?.invoke(hourOfDay, minute)
    }
}
