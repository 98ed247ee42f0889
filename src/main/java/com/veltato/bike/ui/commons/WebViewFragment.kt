/*
 * Shows one web page inside a fragment. newInstance stores the address in the arguments, and
 * bindView configures the WebView, installs the two clients and loads the address. Link taps go
 * through MyWebViewClient, which keeps http and https pages in the same WebView and passes tel and
 * mailto links to intent helpers. Page start and finish events drive the swipe-refresh spinner,
 * and a pull to refresh reloads the current page.
 */
package com.veltato.bike.ui.commons

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.ClientCertRequest
import android.webkit.ConsoleMessage
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.os.bundleOf

import com.elnobex.utils.intent.launchCallIntent
import com.elnobex.utils.intent.launchMailIntent
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.core.extension.destroyView
import com.veltato.bike.databinding.FragmentWebviewBinding

import timber.log.Timber

class WebViewFragment :
    BaseViewBindingFragment<FragmentWebviewBinding>(FragmentWebviewBinding::inflate) {

    /**
     * Read lazily from the arguments set by newInstance. If the key is absent or holds something
     * other than a String, this is null and bindView loads nothing.
     */
    private val mWebSite: String? by lazy {
        arguments?.getSerializable(EXTRA_KEY_URL) as? String
    }

    override fun bindView() {
        super.bindView()

        viewBinding.webview.settings.apply {
            javaScriptEnabled = true
            setGeolocationEnabled(true)
            domStorageEnabled = true
            allowFileAccess = true
            allowContentAccess = true
            // LOAD_NO_CACHE makes every load, pull-to-refresh reloads included, ignore cached
            // copies and fetch from the network.
            cacheMode = WebSettings.LOAD_NO_CACHE
        }

        // Both clients are inner classes so they can reach requireContext() and viewBinding of
        // this fragment.
        viewBinding.webview.webViewClient = MyWebViewClient()
        viewBinding.webview.webChromeClient = MyWebChromeClient()

        viewBinding.swipeRefreshLayout.setOnRefreshListener {
            // reload() fires onPageStarted again, which turns the spinner back on until
            // onPageFinished clears it.
            viewBinding.webview.reload()
        }

        mWebSite?.let {
            Timber.d("load url: $it")
            viewBinding.webview.loadUrl(it)
        }
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView(), so the WebView is released ahead of the base class's
        // own view teardown.
        viewBinding.webview.destroyView()
        super.onDestroyView()
    }

    /**
     * Routes every navigation through loadInWebView and mirrors page loading on the refresh
     * spinner. The other overrides only log and then fall back to the default WebViewClient
     * behaviour.
     */
    inner class MyWebViewClient : WebViewClient() {
        val TAG = MyWebViewClient::class.java.simpleName

        // Keeps web navigation inside this WebView
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            Timber.d("shouldOverrideUrlLoading: ${request?.url}")

            // Always true, so the WebView never follows a link on its own and loadInWebView
            // decides what, if anything, gets loaded.
            return loadInWebView(view, request?.url)
        }

        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            url: String?
        ): Boolean {
            Timber.d("shouldOverrideUrlLoading: $url")

            url?.let{
                loadInWebView(view, Uri.parse(it))
            }

            // A null url loads nothing but still returns true, so the navigation is cancelled.
            return true
        }

        /**
         * For example, tel:123 goes to launchCallIntent, and an address with scheme HTTPS matches
         * case-insensitively and is loaded here. An ftp: or null uri is dropped silently. Every
         * case returns true.
         */
        private fun loadInWebView(view: WebView?, uri: Uri?): Boolean {
            if (handleShouldOverrideUrlLoading(view, uri)) {
                return true
            }
            val scheme = uri?.scheme
            if (uri != null && (scheme.equals("http", true) || scheme.equals("https", true))) {
                view?.loadUrl(uri.toString())
            }
            return true
        }

        fun handleShouldOverrideUrlLoading(view: WebView?, uri: Uri?): Boolean {
            // The scheme must match exactly, so only lowercase tel and mailto reach the intent
            // helpers. Returning false lets loadInWebView go on to the http/https check.
            when(uri?.scheme) {
                "tel" -> {
                    launchCallIntent(requireContext(), uri)
                    return true
                }
                "mailto" -> {
                    launchMailIntent(requireContext(), uri)
                    return true
                }
            }

            return false
        }

        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest?
        ): WebResourceResponse? {
            Timber.d("shouldInterceptRequest: ${request?.url}")

            return super.shouldInterceptRequest(view, request)
        }

        override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
            Timber.d("onReceivedClientCertRequest: $request")
            super.onReceivedClientCertRequest(view, request)
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            Timber.w("onReceivedError: ${request?.url}, error: $error")
            super.onReceivedError(view, request, error)
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            Timber.w("onReceivedSslError: $error")
            super.onReceivedSslError(view, handler, error)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // The spinner shows while a page loads, whether the load came from a link, the first
            // load or a pull to refresh.
            viewBinding.swipeRefreshLayout.isRefreshing = true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            viewBinding.swipeRefreshLayout.isRefreshing = false
        }
    }

    inner class MyWebChromeClient : WebChromeClient() {
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            // Page console output is logged at warning level, and the return value stays the
            // default one.
            Timber.w("onConsoleMessage: ${consoleMessage?.message()}")
            return super.onConsoleMessage(consoleMessage)
        }
    }

    /**
     * EXTRA_KEY_URL is shared by newInstance, which writes the address, and mWebSite, which reads
     * it back.
     */
    companion object {
        private const val EXTRA_KEY_URL = "url"

        @JvmStatic
        fun newInstance(webSite: String) = WebViewFragment().apply {
            arguments = bundleOf(
                EXTRA_KEY_URL to webSite
            )
        }
    }
}
