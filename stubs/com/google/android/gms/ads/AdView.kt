/*
 * Stand-in for the ad SDK (com.google.android.gms.ads), which no registry serves and which is not
 * rebuilt here: only the members the app calls. It shows a plain placeholder banner and calls no
 * network.
 */
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

object MobileAds {
    /** Nothing to set up: no ads are served. */
    fun initialize(context: Context, appId: String) {}
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

/** A banner slot for layouts; loadAd fills it with a grey placeholder. */
class AdView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    fun loadAd(request: AdRequest) {
        text = "Ad"
        gravity = Gravity.CENTER
        setBackgroundColor(Color.LTGRAY)
    }
}
