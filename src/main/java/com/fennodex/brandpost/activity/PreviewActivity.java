package com.fennodex.brandpost.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.fennodex.brandpost.R;

import java.io.File;

import app.ui.listeners.BaseActivity;

/**
 * Shows the image the editor has just saved: the "imgURI" extra, or the file of the "path" extra
 * when no URI is given.
 */
public class PreviewActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ImageView image = findViewById(R.id.image);
        String imgUri = getIntent().getStringExtra("imgURI");
        if (imgUri != null && !imgUri.isEmpty()) {
            image.setImageURI(Uri.parse(imgUri));
        } else if (getIntent().getStringExtra("path") != null) {
            image.setImageURI(Uri.fromFile(new File(getIntent().getStringExtra("path"))));
        }
    }
}
