package com.fennodex.brandpost.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennodex.brandpost.R;

import app.ui.listeners.BaseActivity;

/**
 * Shows a backend page: the "title" extra in the toolbar, the page of the "slug" extra below.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setToolbarTitle(findViewById(R.id.my_toolbar), getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.webView);
        // Links open inside this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("http://backend.example/page/" + getIntent().getStringExtra("slug"));
    }
}
