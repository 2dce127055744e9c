package com.norlavia.android.alrevio.web;

import android.webkit.WebView;

import androidx.lifecycle.b_2;
import androidx.lifecycle.k_2;

public class WebViewLifecycleObserver implements b_2 {
    private final WebView webView;

    public WebViewLifecycleObserver(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void P(k_2 owner) {
        // Destroys the WebView, so nothing may call into it after this callback runs.
        webView.destroy();
    }

    @Override
    public void h(k_2 owner) {
        webView.onResume();
    }

    @Override
    public void q(k_2 owner) {
        webView.onPause();
    }
}
