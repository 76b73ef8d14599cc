/*
 * Shows an ads-consent screen as a window 480 dp wide on tablets and full width otherwise. Each
 * button records the choice on the application's adConsentManager, logs a FlurryAgent event and
 * closes the activity. The consent text switches in place between a short and a detailed HTML
 * string. Each version gets a ClickableSpan over its "Learn more." or "Show less." phrase, and
 * that span renders the other version into the same TextView. textView is assigned in onCreate
 * before showConsentText first runs.
 */
package com.ixnetor.wordfeud.free.ui

import android.support.v7.app.AppCompatActivity
import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.ixnetor.wordfeud.free.R
import com.ixnetor.wordfeud.free.WordFeudFreeApplication
import com.flurry.android.FlurryAgent
import com.ixnetor.wordfeud.ui.ActivityHelper

class AdConsentActivity : AppCompatActivity() {

    private lateinit var textView: TextView

    /**
     * Looked up again on every access, and it needs the application object to be a
     * WordFeudFreeApplication.
     */
    private val wordFeudApplication
        get() = (application as WordFeudFreeApplication).adConsentManager
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_consent)
        
        if (ActivityHelper.isTablet(this)) {
            // Converts 480 dp to pixels for the screen's density, so a density of 2.0 gives 960
            // px.
            val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 480.0f, this.resources.displayMetrics).toInt()
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        val grantButton = findViewById<Button>(R.id.agreeButton)!!
        grantButton.setOnClickListener { grantPersonalizedAds() }

        val declineButton = findViewById<Button>(R.id.declineButton)!!
        declineButton.setOnClickListener { declinePersonalizedAds() }
        // Adds underlining to whatever paint flags the layout already set, so the decline button
        // reads like a link.
        declineButton.paintFlags = declineButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        textView = findViewById(R.id.textView)!!
        // Without LinkMovementMethod, taps on the ClickableSpans set later would never reach
        // onClick.
        textView.movementMethod = LinkMovementMethod.getInstance()

        showConsentText()
    }

    private fun grantPersonalizedAds() {
        // The choice is stored before finish(), so it is recorded even though the screen closes
        // right away.
        wordFeudApplication.grantConsent()
        FlurryAgent.logEvent("GrantPersonalizedAds")
        finish()
    }

    private fun declinePersonalizedAds() {
        wordFeudApplication.declineConsent()
        FlurryAgent.logEvent("DeclinePersonalizedAds")
        finish()
    }

    private fun showConsentText() {
        val text = Html.fromHtml(getString(R.string.consent_text))
        val span = SpannableString(text)
        val learnMore = object : ClickableSpan() {
            override fun onClick(widget: View) {
                showDetailedConsentText()
            }
        }
        // The clickable range is found by searching the parsed text for its first "Learn more.",
        // so the phrase must appear literally in consent_text once the HTML is parsed.
        var index = text.indexOf("Learn more.")
        span.setSpan(learnMore, index, index + "Learn more.".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        textView.text = span
    }

    private fun showDetailedConsentText() {
        val text = Html.fromHtml(getString(R.string.consent_text_detailed))
        val span = SpannableString(text)
        val showLessSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                showConsentText()
            }
        }
        // Each switch builds a fresh SpannableString, so going back and forth only replaces the
        // TextView's text.
        var index = text.indexOf("Show less.")
        span.setSpan(showLessSpan, index, index + "Show less.".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = span
    }
}
