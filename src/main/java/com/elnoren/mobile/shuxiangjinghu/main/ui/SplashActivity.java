/*
 * Picks the first advertisement of the handed-over list and decodes its first image from the local
 * image cache. It shows that image until a delayed runnable, a tap on the image or the skip button
 * calls openMain. The done flag lets openMain act only once however many of these fire, and
 * openMain also cancels the pending timer. With no decodable cached image, onCreate skips the
 * splash before any listener or timer is set.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.main.Model.SplashAdvertisement;
import com.elnoren.mobile.shuxiangjinghu.util.LinkOpener;
import com.fanzhou.cache.CacheUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the splash advertisement that the start screen hands over (extra "args", list "ad") from
 * the image cache for its duration, then opens the main tabs. Tapping the image opens its page;
 * the skip button goes on at once.
 */
public class SplashActivity extends Activity {

    private static final int DEFAULT_SECONDS = 3;

    private final Handler handler = new Handler();
    /**
     * Set by the first openMain call; later calls from the timer, the image or the skip button
     * return at once, so the main tabs are started only once.
     */
    private boolean done;

    private final Runnable finishSplash = new Runnable() {
        @Override
        public void run() {
            openMain(null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        ImageView adImage = (ImageView) findViewById(R.id.ivSplashAd);
        TextView skipView = (TextView) findViewById(R.id.tvSkip);

        SplashAdvertisement ad = null;
        Bundle args = getIntent().getBundleExtra("args");
        if (args != null) {
            ArrayList<SplashAdvertisement> ads = args.getParcelableArrayList("ad");
            if (ads != null && !ads.isEmpty()) {
                ad = ads.get(0);
            }
        }
        Bitmap bitmap = null;
        if (ad != null && ad.getImgs() != null && !ad.getImgs().isEmpty()) {
            String path = CacheUtils.getCachedImagePath(ad.getImgs().get(0));
            // Only an image already in the cache is shown; nothing is downloaded here, and a
            // missing file or one that BitmapFactory cannot decode leaves bitmap null.
            if (path != null && new File(path).isFile()) {
                bitmap = BitmapFactory.decodeFile(path);
            }
        }
        if (bitmap == null) {
            openMain(null);
            return;
        }
        adImage.setImageBitmap(bitmap);
        final String adUrl = ad.getUrl();
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ad without a link ignores taps; the splash then ends through the skip button
                // or the timer.
                if (!TextUtils.isEmpty(adUrl)) {
                    openMain(adUrl);
                }
            }
        });
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMain(null);
            }
        });
        // A duration of zero or less falls back to three seconds: duration 5 posts the timer at
        // 5000 ms, duration 0 at 3000 ms; the 1000L keeps the product in long arithmetic.
        int seconds = ad.getDuration() > 0 ? ad.getDuration() : DEFAULT_SECONDS;
        handler.postDelayed(finishSplash, seconds * 1000L);
    }

    private void openMain(String adUrl) {
        if (done) {
            return;
        }
        done = true;
        // Removing the timer here means a tap or skip leaves no pending callback behind.
        handler.removeCallbacks(finishSplash);
        startActivity(new Intent(this, MainTabActivity.class));
        // The link is handed to LinkOpener only after MainTabActivity is started; the skip button
        // and the timer pass null and open no link.
        if (adUrl != null) {
            LinkOpener.open(this, adUrl);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer when the activity goes away before it fires, for example on back, so
        // openMain does not run after destruction.
        handler.removeCallbacks(finishSplash);
        super.onDestroy();
    }
}
