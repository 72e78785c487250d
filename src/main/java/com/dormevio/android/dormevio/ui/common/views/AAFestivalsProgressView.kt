/*
 * Shows the layout's animation view instead of its progress bar around Easter. The animation view
 * is shown when the current time falls from three days before to four days after the date that
 * CommonUtils.calculateEasterDate returns for the current year; otherwise the progress bar is
 * shown, and it is also shown when that calculation returns null. Both constructors run
 * updateFestivalBanner.
 */
package com.dormevio.android.dormevio.ui.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding.FestivalProgressBinding
import com.dormevio.android.dormevio.utils.CommonUtils
import java.util.Calendar
import java.util.Locale

class AAFestivalsProgressView : FrameLayout {

    lateinit var binding: FestivalProgressBinding

    constructor(context: Context) : super(context) {
        updateFestivalBanner()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        updateFestivalBanner()
    }

    fun updateFestivalBanner() {
        binding = FestivalProgressBinding.inflate(LayoutInflater.from(context), this, true)

        // The calendar getter creates a UK Calendar on first read, so it is non-null here. The
        // same instance also supplies the current time that is compared below.
        val easter = CommonUtils.calculateEasterDate(calendar?.get(Calendar.YEAR)!!)

        easter?.let {

            val endDate: Calendar = Calendar.getInstance(Locale.UK).also { calendar ->
                calendar.time = it.time
                calendar.add(Calendar.DATE, 4)
            }

            val startDate: Calendar = Calendar.getInstance(Locale.UK).also { calendar ->
                calendar.time = it.time
                calendar.add(Calendar.DATE, -3)
            }

            // The range includes both ends and compares full timestamps. For example, a date of 20
            // April 00:00 gives a window from 17 April 00:00 to 24 April 00:00.
            calendar?.timeInMillis?.let { d ->
                if ((startDate.timeInMillis..endDate.timeInMillis).contains(d)) {
                    binding.lottieAnimView.visibility = VISIBLE
                } else {
                    binding.progressBar.visibility = VISIBLE
                }
            }
        } ?: run {
            // calculation failed
            binding.progressBar.visibility = VISIBLE
        }
    }

    /**
     * The calendar is created on first read and then reused, so the current time it holds stays
     * fixed from that moment. Assigning null makes the next read create a new one.
     */
    var calendar: Calendar? = null
        get() {
            if (field == null) {
                field = Calendar.getInstance(Locale.UK)
            }
            return field
        }
}
