/*
 * Shows how long the counter has been running, as days, hours, minutes and seconds, and lets the
 * user start it, reset it or set a custom start time. onCreate builds a CounterViewModel from a
 * preference-backed counter repository, a milestone repository, the count log repository, a
 * scheduler and a Handler-driven timer task, then subscribes to its LiveData. isCounting switches
 * between two opposite sets of views, and the other streams fill the title, the reset snackbar and
 * the time fields. Clicks and the onStart/onStop lifecycle calls are passed straight to the view
 * model, so all counting state lives there.
 */
package com.belrofen.fapwatch.counter

import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.snackbar.Snackbar
import com.belrofen.fapwatch.R
import com.belrofen.fapwatch.data.db.CountLogDatabase
import com.belrofen.fapwatch.data.repository.CountLogRepository
import com.belrofen.fapwatch.data.repository.CounterRepository
import com.belrofen.fapwatch.data.repository.MilestoneRepository
import com.belrofen.fapwatch.di.Injector
import com.belrofen.fapwatch.milestone.MilestoneActivity
import com.belrofen.fapwatch.util.DateUtil
import com.belrofen.fapwatch.util.doRotateAnimation

import kotlinx.android.synthetic.main.activity_counter.*

import org.joda.time.DateTime

class CounterActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before subscribeUI runs; the observers, the click handlers and onStart
     * all read it, so that order in onCreate must be kept.
     */
    private lateinit var counterViewModel: CounterViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_counter)

        initAds()

        // ViewModelProviders hands back the existing view model for this activity across
        // configuration changes, so the factory and its dependencies are only used when none
        // exists yet. Each !! throws if a getInstance call returns null.
        counterViewModel = ViewModelProviders.of(this,
                CounterViewModelFactory(
                        CounterRepository(
                                PreferenceManager.getDefaultSharedPreferences(this)),
                        MilestoneRepository(),
                        CountLogRepository.getInstance(
                                Injector.provideAppExecutors(),
                                CountLogDatabase.getInstance(this)!!)!!,
                        CounterScheduler(applicationContext),
                        TimerTask(Handler()))
        ).get(CounterViewModel::class.java)

        subscribeUI()
    }

    private fun initAds() {
        MobileAds.initialize(this, getString(R.string.adMob_app_id))

        val adRequest = AdRequest.Builder().build()
        findViewById<AdView>(R.id.counterAdView).loadAd(adRequest)
    }

    private fun subscribeUI() {
        counterViewModel.isCounting.observe(this, Observer {
            // A null value here throws rather than falling back to either view set.
            if (it!!) {
                showCountingViews()
            } else {
                showWaitingViews()
            }
        })

        counterViewModel.currentTitle.observe(this, Observer {
            val curTitle = findViewById<TextView>(R.id.milestoneTitle)
            // A null title falls back to the ready prompt.
            curTitle.text = it ?: getString(R.string.ready_prompt)
        })

        counterViewModel.resetCount.observe(this, Observer {
            // Reset counts 1, 5 and 10 get their own messages; any other count, for example 3,
            // uses the plural resource with the count as both the quantity and the format
            // argument.
            val message = when (it) {
                1 -> getString(R.string.first_reset)
                5 -> getString(R.string.fifth_reset)
                10 -> getString(R.string.tenth_reset)
                else -> resources.getQuantityString(R.plurals.default_reset, it!!, it)
            }
            Snackbar.make(findViewById<ConstraintLayout>(R.id.containerLayout),
                    message, Snackbar.LENGTH_SHORT).show()
        })

        counterViewModel.count.observe(this, Observer {
            // Each number also picks the plural form of its label, so a value of 1 and a value of
            // 2 can show different label words.
            findViewById<TextView>(R.id.counterDay).text = it.day.toString()
            findViewById<TextView>(R.id.labelDay).text =
                    resources.getQuantityString(R.plurals.days, it.day)

            findViewById<TextView>(R.id.counterHour).text = it.hour.toString()
            findViewById<TextView>(R.id.labelHour).text =
                    resources.getQuantityString(R.plurals.hours, it.hour)

            findViewById<TextView>(R.id.counterMinute).text = it.minute.toString()
            findViewById<TextView>(R.id.labelMinute).text =
                    resources.getQuantityString(R.plurals.minutes, it.minute)

            findViewById<TextView>(R.id.counterSecond).text = it.second.toString()
            findViewById<TextView>(R.id.labelSecond).text =
                    resources.getQuantityString(R.plurals.seconds, it.second)
        })
    }

    override fun onStart() {
        super.onStart()
        // The view model is started and stopped in step with the activity becoming visible and
        // hidden.
        counterViewModel.onStart()
    }

    override fun onStop() {
        super.onStop()
        counterViewModel.onStop()
    }

    /**
     * This method and showCountingViews set exactly opposite visibilities on the same views, so a
     * view added to one must be added to the other. INVISIBLE keeps each hidden view's space in
     * the layout.
     */
    private fun showWaitingViews() {
        counterStartPromptText.visibility = View.VISIBLE
        startButton.visibility = View.VISIBLE
        counterTopText.visibility = View.INVISIBLE
        resetButton.visibility = View.INVISIBLE
        labelDay.visibility = View.INVISIBLE
        counterDay.visibility = View.INVISIBLE
        labelHour.visibility = View.INVISIBLE
        counterHour.visibility = View.INVISIBLE
        labelMinute.visibility = View.INVISIBLE
        counterMinute.visibility = View.INVISIBLE
        labelSecond.visibility = View.INVISIBLE
        counterSecond.visibility = View.INVISIBLE
        viewMilestoneButton.visibility = View.INVISIBLE
        milestoneTitle.visibility = View.INVISIBLE
    }

    private fun showCountingViews() {
        counterStartPromptText.visibility = View.INVISIBLE
        startButton.visibility = View.INVISIBLE
        counterTopText.visibility = View.VISIBLE
        resetButton.visibility = View.VISIBLE
        labelDay.visibility = View.VISIBLE
        counterDay.visibility = View.VISIBLE
        labelHour.visibility = View.VISIBLE
        counterHour.visibility = View.VISIBLE
        labelMinute.visibility = View.VISIBLE
        counterMinute.visibility = View.VISIBLE
        labelSecond.visibility = View.VISIBLE
        counterSecond.visibility = View.VISIBLE
        viewMilestoneButton.visibility = View.VISIBLE
        milestoneTitle.visibility = View.VISIBLE
    }

    fun onStartButtonClicked(view: View) = counterViewModel.onStartButtonClicked()

    fun onResetButtonClicked(view: View) {
        counterViewModel.onResetButtonClicked()
        // The rotation runs right after the reset request, whatever the view model does with it.
        resetButton.doRotateAnimation()
    }

    fun onMilestoneButtonClicked(view: View) {
        startActivity(MilestoneActivity.newIntent(this))
    }

    fun onMoreButtonClicked(view: View) {
        val popup = PopupMenu(this, view)
        popup.menuInflater.inflate(R.menu.counter_popup, popup.menu)
        popup.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.action_custom_date) {
                // The time picker opens only after a date is picked.
                DatePickerFragment()
                        .withOnDatePicked { year, month, day ->
                            TimePickerFragment()
                                    .withOnTimePicked { hour, minute ->
                                        // The picker's month is zero-based
                                        handleTimePicked(year, month + 1, day, hour, minute)
                                    }
                                    .show(supportFragmentManager, "timePicker")
                        }.show(supportFragmentManager, "datePicker")
            }
            // Reports the click as not consumed; any item other than the custom date option does
            // nothing here.
            false
        }
        popup.show()
    }

    internal fun handleTimePicked(year: Int, month: Int, day: Int, hour: Int, minute: Int) {
        // Seconds and milliseconds are zero and the default time zone applies, so picking the
        // current minute gives a time at or before now and is accepted.
        val time = DateTime(year, month, day, hour, minute, 0, 0)
        // A start date in the future is rejected
        if (time.millis > DateUtil.currentTime) {
            Toast.makeText(this, getString(R.string.dateError), Toast.LENGTH_SHORT).show()
        } else {
            // The start is passed on as epoch milliseconds.
            counterViewModel.onUserPickStartDate(time.millis)
        }
    }
}
