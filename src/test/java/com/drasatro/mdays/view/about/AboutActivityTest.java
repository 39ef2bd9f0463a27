/*
 * Checks the About screen: it shows the app version, its terms button opens WebActivity on the
 * terms page, and its rate entry starts a market intent for the app's package.
 */
package com.drasatro.mdays.view.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drasatro.mdays.R;
import com.drasatro.mdays.view.web.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @After
    public void tearDown() {
        // Lets ButterKnife's click debouncing re-enable itself for the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheTermsPage() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version label is read straight from the text_version view.
        assertEquals("V 1.2.4", ((TextView) about.findViewById(R.id.text_version)).getText().toString());

        about.findViewById(R.id.button_terms).performClick();
        Intent terms = shadowOf(about).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), terms.getComponent().getClassName());
        // Robolectric does not launch the captured intent by itself, so WebActivity is built from
        // it to see which URL its WebView loaded.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, terms).setup().get();
        // The WebView is found as the first child of the fl_webRoot frame.
        WebView page = (WebView) ((FrameLayout) web.findViewById(R.id.fl_webRoot)).getChildAt(0);
        assertEquals("http://www.app-site.example/terms_app.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void rateTheAppOpensTheMarket() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.text_evaluate).performClick();

        Intent market = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market link carries the app's package id in its query.
        assertEquals("market://details?id=com.drasatro.mdays", market.getDataString());
    }
}
