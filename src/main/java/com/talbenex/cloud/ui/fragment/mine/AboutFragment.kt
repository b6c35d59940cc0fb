/*
 * Shows a fixed web page in a WebView with a title bar, a back control, a progress bar and an
 * error view. initView does all the wiring once the view exists: it styles the status bar, sends
 * both the system back action and the back image to navigateUp, and installs a WebViewClient that
 * swaps in the error view when the main page fails. It then sets the WebView options, starts
 * loading url and attaches a WebChromeClient that drives the progress bar. createObserver observes
 * nothing.
 */
package com.talbenex.cloud.ui.fragment.mine

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback

import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.ui.viewmodel.AboutViewModel
import com.talbenex.cloud.util.StatusBarUtil

import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction

class AboutFragment : BaseFragment<AboutViewModel>() {
    /**
     * Read only once, by the loadUrl call in initView, so changing it after initView has run does
     * not change the page that is loading.
     */
    var url: String =
        "https://cloud.vendor.example/about/#/pages/AboutVendor/AboutVendor"

    override fun layoutId(): Int {
        return R.layout.fragment_about
    }

    override fun initView(savedInstanceState: Bundle?) {
        // requireView throws if the fragment's view does not exist yet, so every lookup in
        // initView depends on it running after the view has been created.
        StatusBarUtil.setTransparentForImageViewInFragment(
            requireActivity(),
            requireView().findViewById(R.id.personal_head)
        )
        StatusBarUtil.setLightMode(requireActivity())
        requireView().findViewById<TextView>(R.id.title).text = getString(R.string.about_title)
        // The callback is tied to this fragment's lifecycle, so it is only active while the
        // fragment is started and is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    nav().navigateUp()
                }
            })
        requireView().findViewById<ImageView>(R.id.back_image).setOnClickListener { view ->
            navigateBack(
                view
            )
        }
        requireView().findViewById<WebView>(R.id.mWebView).webViewClient = object :
            WebViewClient() {

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                // Returning false lets the WebView load each link itself, so links followed from
                // the page stay inside this view.
                return false
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                // A failed page, not a single sub-resource, hides the whole page and shows the
                // error view.
                if (request.isForMainFrame) {
                requireView().findViewById<View>(R.id.mWebView).visibility = View.GONE
                requireView().findViewById<View>(R.id.error_web).visibility = View.VISIBLE
                }
                // The base handler still runs for every error, including sub-resource errors that
                // leave the page visible.
                super.onReceivedError(view, request, error)
            }
        }
        val settings = requireView().findViewById<WebView>(R.id.mWebView).settings
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.setAppCacheEnabled(true)
        // A cached copy is used whenever one exists, even if it is stale, and the network is only
        // used on a cache miss.
        settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        settings.setSupportZoom(true)
        settings.useWideViewPort = true
        settings.displayZoomControls = true
        settings.defaultFontSize = 12
        settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.mWebView).loadUrl(url)
        requireView().findViewById<WebView>(R.id.mWebView).webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // At 100 the bar is hidden; any lower value, e.g. 40, makes it visible and sets it
                // to 40, so a later page load shows it again.
                if (newProgress == 100) {
                    requireView().findViewById<View>(R.id.progress_bar).visibility = View.GONE
                } else {
                    requireView().findViewById<View>(R.id.progress_bar).visibility = View.VISIBLE
                    requireView().findViewById<ProgressBar>(R.id.progress_bar).progress =
                        newProgress
                }
            }
        }
    }

    override fun createObserver() {
    }

    /**
     * Click handler for the back image; the view argument is ignored.
     */
    fun navigateBack(view: View) {
        nav().navigateUp()
    }
}
