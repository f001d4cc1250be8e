/*
 * Shows the milestone list and the history of past streaks under a banner ad. onCreate builds a
 * counter repository backed by default shared preferences, a milestone repository and a
 * database-backed log repository, hands them to a factory and gets the view model through
 * ViewModelProviders. subscribeUI then binds views to the view model's two LiveData streams.
 * Milestone updates replace the milestone adapter and scroll to the ongoing item, while log
 * updates move the history section through its loading, filled or empty states.
 */
package com.belrofen.fapwatch.milestone

import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.belrofen.fapwatch.R
import com.belrofen.fapwatch.counter.CounterActivity
import com.belrofen.fapwatch.data.DataRequestState
import com.belrofen.fapwatch.data.db.CountLogDatabase
import com.belrofen.fapwatch.data.model.CountLog
import com.belrofen.fapwatch.data.model.Milestone
import com.belrofen.fapwatch.data.repository.CountLogRepository
import com.belrofen.fapwatch.data.repository.CounterRepository
import com.belrofen.fapwatch.data.repository.MilestoneRepository
import com.belrofen.fapwatch.di.Injector
import com.belrofen.fapwatch.util.DateUtil
import kotlinx.android.synthetic.main.activity_milestone.*

class MilestoneActivity : AppCompatActivity() {
    companion object {
        fun newIntent(context: Context) : Intent = Intent(context, MilestoneActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_milestone)

        initAds()

        val counterRepository = CounterRepository(PreferenceManager.getDefaultSharedPreferences(applicationContext))
        val milestoneRepository = MilestoneRepository()
        val appExecutors = Injector.provideAppExecutors()
        val database = CountLogDatabase.getInstance(this)
        val countLogRepository = CountLogRepository.getInstance(appExecutors, database!!)
        val factory = MilestoneViewModelFactory(counterRepository, milestoneRepository, countLogRepository!!)
        // ViewModelProviders keeps the view model for the activity's scope, so its init loading
        // runs once and is not repeated on each rotation.
        val milestoneViewModel = ViewModelProviders.of(this, factory).get(MilestoneViewModel::class.java)

        // This must run before subscribeUI, because handleLoadedHistory casts the adapter already
        // set on rvHistory and would fail if none were there.
        initRecyclerViews()
        subscribeUI(milestoneViewModel)
    }

    private fun initAds() {
        MobileAds.initialize(this, getString(R.string.adMob_app_id))
        val adRequest = AdRequest.Builder().build()
        milestoneAdView.loadAd(adRequest)
    }

    private fun initRecyclerViews() {
        rvMilestone.itemAnimator = DefaultItemAnimator()
        rvHistory.itemAnimator = DefaultItemAnimator()
        rvHistory.adapter = HistoryAdapter()
    }

    private fun subscribeUI(viewModel: MilestoneViewModel) {
        // Each emission builds a new MilestoneAdapter over the whole list, because
        // MilestoneAdapter takes its items only through its constructor.
        viewModel.milestones.observe(
            this, Observer { milestones ->
                val adapter = MilestoneAdapter(milestones!!)
                rvMilestone.adapter = adapter

                // If no milestone is ongoing, this position is 0, so the list simply starts at the
                // top.
                val ongoingMilestonePosition = adapter.getOngoingMilestonePosition()
                rvMilestone.scrollToPosition(ongoingMilestonePosition)

                // For example, 3 completed milestones out of 10 give the text "3 / 10".
                val completedCount = milestones.count{it.status == Milestone.COMPLETED}
                tvMilestoneProgress.text = "${completedCount} / ${milestones.size}"
            }
        )

        // This starts CounterActivity as a new activity; this activity is not finished here.
        btnBack.setOnClickListener {
            val intent = Intent(this, CounterActivity::class.java)
            startActivity(intent)
        }

        // Only Start, Success and Error are acted on, and each goes to its own handler.
        viewModel.countLogs.observe(this, Observer { request ->
            if (request is DataRequestState.Start) {
                handleStartLoadingHistory()
            } else if (request is DataRequestState.Success) {
                handleLoadedHistory(request.data)
            } else if (request is DataRequestState.Error) {
                handleLoadHistoryError()
            }
        })
    }

    private fun handleStartLoadingHistory() {
        // INVISIBLE rather than GONE keeps the space for the stats group, so the layout does not
        // shift while loading.
        gHistoryStats.visibility = View.INVISIBLE
        pbLoading.visibility = View.VISIBLE
    }

    private fun handleLoadedHistory(countLogs: List<CountLog>) {
        pbLoading.visibility = View.GONE

        if (countLogs.isNotEmpty()) {
            gHistoryStats.visibility = View.VISIBLE
            tvEmptyHistory.visibility = View.INVISIBLE
            val adapter = rvHistory.adapter as HistoryAdapter
            // The list is reversed before display, so logs [A, B, C] appear as C, B, A.
            adapter.submitList(countLogs.reversed())

            // Each log counts as one attempt, so the attempt count is the number of logs.
            val noOfAttempt = countLogs.size
            tvAttemptCount.text = noOfAttempt.toString()

            // Each log becomes the number of days between its start and end dates, and the longest
            // of these is the best streak.
            val countDays = countLogs.map {
                DateUtil.countDaysBetween(it.startDate, it.endDate)
            }
            // This branch has a non-empty list, so max() finds a value.
            val bestStreak = countDays.max()
            // getQuantityString picks the plural form of the days resource for the count, so 1 and
            // 5 can get different words.
            tvBestStreakCount.text = "${bestStreak} ${resources.getQuantityString(R.plurals.days, bestStreak)}"
        } else {
            gHistoryStats.visibility = View.INVISIBLE
            tvEmptyHistory.visibility = View.VISIBLE
        }
    }

    private fun handleLoadHistoryError() {
    }
}
