/*
 * Lets an outside listener decide whether this ConstraintLayout intercepts touches meant for its
 * children. With no listener set, the default ConstraintLayout interception applies.
 */
package com.ixnetor.wordfeud.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.support.constraint.ConstraintLayout

class InterceptingConstraintLayout(context: Context, attrs: AttributeSet?) :
  ConstraintLayout(context, attrs, 0) {

  var onInterceptTouchListener: OnInterceptTouchListener? = null

  override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
    // A set listener's result fully replaces the default decision.
    return onInterceptTouchListener?.onInterceptTouch(this, ev) ?: super.onInterceptTouchEvent(ev)
  }

  interface OnInterceptTouchListener {
    fun onInterceptTouch(parent: ViewGroup, event: MotionEvent): Boolean
  }
}
