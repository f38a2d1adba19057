package com.pelrovan.admob.click;

import android.webkit.WebViewClient;

// TODO(issue 6): the online banner page's client; a link opens its target through Marketz
class BannerWebViewClient extends WebViewClient {
    final ClickView clickView;
    final ClickView view;

    BannerWebViewClient(ClickView clickView, ClickView view) {
        this.clickView = clickView;
        this.view = view;
    }
}
