package com.fennodex.brandpost.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fennodex.brandpost.R;

import app.ui.listeners.BaseActivity;
import app.ui.listeners.BusinessFormClickListener;
import app.ui.listeners.NavClickListener;

/**
 * The launcher screen: the app's name, the Terms and Privacy links and a button that opens the
 * main screen.
 */
public class SplashActivity extends BaseActivity {
    public SplashActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        activity = this;
        findViewById(R.id.tvTerms).setOnClickListener(new BusinessFormClickListener(this, 1));
        findViewById(R.id.tvPrivacy).setOnClickListener(new NavClickListener(this, 1));
        findViewById(R.id.btnStart).setOnClickListener(view -> {
            startActivity(new Intent(activity, MainActivity.class));
            transitionForward();
            finish();
        });
    }
}
