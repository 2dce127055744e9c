/*
 * Forwards a lifecycle owner's resume, pause and destroy events to a single WebView, so the page
 * pauses and resumes along with its owner and is destroyed when the owner is destroyed.
 */
package com.norlavia.android.alrevio.web;

import android.webkit.WebView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class WebViewLifecycleObserver implements DefaultLifecycleObserver {
    private final WebView webView;

    public WebViewLifecycleObserver(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        webView.destroy();
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        webView.onResume();
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        webView.onPause();
    }
}
