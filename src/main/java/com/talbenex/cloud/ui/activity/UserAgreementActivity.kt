/*
 * Picks a title and a page from the type extra and loads the page into a single WebView. Types 2
 * and 4, and the default, load bundled HTML from the app's assets. Type 3 loads whatever address
 * the caller passes.
 */
package com.talbenex.cloud.ui.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseActivity
import com.talbenex.cloud.ui.viewmodel.MainViewModel
import com.talbenex.cloud.util.StatusBarUtil

/**
 * Shows a document by the "type" extra: 2 the privacy policy, 3 the page at the "url" extra (a
 * model's copyright), 4 about the app, any other the user agreement.
 */
class UserAgreementActivity : BaseActivity<MainViewModel>() {

    override fun layoutId() = R.layout.activity_user_agreement

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setLightMode(this)
        // Back only finishes the activity; it does not step back through the WebView's history.
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        val title = findViewById<TextView>(R.id.title)
        val webView = findViewById<WebView>(R.id.mWebView)
        // A missing type extra defaults to 1, which falls to the else branch and shows the user
        // agreement. Any unlisted value does the same.
        when (intent.getIntExtra("type", 1)) {
            2 -> {
                title.text = getString(R.string.privacy_policy)
                webView.loadUrl("file:///android_asset/privacy_policy.html")
            }
            4 -> {
                title.text = getString(R.string.About)
                webView.loadUrl("file:///android_asset/about.html")
            }
            3 -> {
                title.text = getString(R.string.copyright)
                // With no url extra, the title is set but the WebView stays blank.
                intent.getStringExtra("url")?.let { webView.loadUrl(it) }
            }
            else -> {
                title.text = getString(R.string.user_agreement)
                webView.loadUrl("file:///android_asset/user_agreement.html")
            }
        }
    }
}
