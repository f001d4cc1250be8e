/*
 * Plays a pop-and-spin on a view: it grows to 1.4 times its size while turning a full circle
 * counterclockwise, then shrinks back.
 */
package com.belrofen.fapwatch.util

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

fun View.doRotateAnimation() {

    val set = AnimatorSet()

    val scaleXUp = ObjectAnimator.ofFloat(this, "scaleX", ZOOM_START, ZOOM_END).apply {
        duration = DURATION.toLong()
    }

    val scaleYUp = ObjectAnimator.ofFloat(this, "scaleY", ZOOM_START, ZOOM_END).apply {
        duration = DURATION.toLong()
    }

    val rotate = ObjectAnimator.ofFloat(this, "rotation", ROTATE_DEGREE_START, ROTATE_DEGREE_END)
        .apply {
            duration = DURATION.toLong()
        }

    val scaleXDown = ObjectAnimator.ofFloat(this, "scaleX", ZOOM_END, ZOOM_START).apply {
        duration = DURATION.toLong()
    }

    val scaleYDown = ObjectAnimator.ofFloat(this, "scaleY", ZOOM_END, ZOOM_START).apply {
        duration = DURATION.toLong()
    }

    set.play(scaleXUp).with(scaleYUp).with(rotate)
    // Shrinking starts when the 400 ms grow phase ends, so the whole animation lasts 800 ms.
    set.play(scaleXDown).with(scaleYDown).after(scaleXUp)
    set.start()
}

private const val DURATION = 400
private const val ROTATE_DEGREE_START = 0F
private const val ROTATE_DEGREE_END = -360F
private const val ZOOM_START = 1F
/**
 * Scale factor at the peak, where the ZOOM_START value of 1 is the view's normal size.
 */
private const val ZOOM_END = 1.4F
