/*
 * Shows the page named by the "extra.url" intent extra in a WebView with JavaScript enabled. The
 * title shows the loading string until a page finishes, then shows the page's own title. Both
 * shouldOverrideUrlLoading overloads send clicked links through handleUri, which keeps hosts
 * ending in "app.example" inside the WebView and passes other links to outside activities. The Up
 * button and Back both step back through the WebView's history and finish the activity only when
 * no history is left.
 */
package com.ixnetor.wordfeud.ui

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixnetor.wordfeud.free.R
import android.support.v7.app.AppCompatActivity

private const val EXTRA_URL = "extra.url"

class WebViewActivity : AppCompatActivity() {

    /**
     * It is lazy so that findViewById runs after setContentView; it is first used when
     * webViewClient is set.
     */
    private val webView by lazy { findViewById<WebView>(R.id.webView)!! }

    companion object {

    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)

        ActivityHelper.initializeActivity(this, false)
        ActivityHelper.setupSupportActionBar(this)

        // supportActionBar is asserted non-null here, so the ActivityHelper calls above must leave
        // one in place.
        with(supportActionBar!!) {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }

        title = getString(R.string.loading)

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                title = view.title
            }

            // Older platforms call this String overload, and API 24 (N) and later call the
            // WebResourceRequest overload below.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return handleUri(Uri.parse(url))
            }

            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return handleUri(request.url)
            }

            // Links to the site itself stay in the WebView, all others go to an external app.
            private fun handleUri(uri: Uri): Boolean {
                // Returning true stops the WebView from loading the URL, and returning false lets
                // it load. The scheme match ignores case, and a null scheme or host falls through
                // to the next branch. When no activity resolves the intent, the link is consumed
                // and nothing opens.
                if (uri.scheme?.equals("mailto", ignoreCase = true) == true) {
                    Intent(Intent.ACTION_SENDTO, uri).let { if (it.resolveActivity(packageManager) != null) startActivity(it) }
                } else if (uri.scheme?.equals("tel", ignoreCase = true) == true) {
                    Intent(Intent.ACTION_DIAL, uri).let { if (it.resolveActivity(packageManager) != null) startActivity(it) }
                } else if (uri.host?.endsWith("app.example", true) == true) {
                    return false
                } else {
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent)
                    }
                }
                return true
            }
        }

        webView.settings.javaScriptEnabled = true

        // The extra is required, and starting the activity without it throws here.
        val url = intent.getStringExtra(EXTRA_URL)!!
        webView.loadUrl(url)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                goBackOrFinish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        goBackOrFinish()
    }

    /**
     * Back and Up share this method, so both move through page history before leaving the screen.
     */
    private fun goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            finish()
        }
    }

}
