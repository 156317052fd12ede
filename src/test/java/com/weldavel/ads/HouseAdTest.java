/*
 * Checks the house-ad pieces under Robolectric. An AdRotator must hand out both banners once in
 * every pair of calls. MarketBanner.openStore must start the web intent when only a browser
 * resolves it, and must start nothing when no activity resolves either link.
 */
package com.weldavel.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class HouseAdTest {
    /**
     * Builds the rotator, and its shadow records which activities were started and whether
     * unresolved intents are refused.
     */
    private final Application application = RuntimeEnvironment.getApplication();
    /** The banners open the store from the activity that shows them. */
    private final Activity context = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void rotatorShowsEachBannerOncePerRound() {
        AdRotator rotator = new AdRotator(application);
        // Both sides are sets, so a round passes whichever of the two banners comes first.
        HashSet<Integer> banners = new HashSet<>(Arrays.asList(R.drawable.banner_spider, R.drawable.banner_pick_a_pair));
        // Three rounds show that the rotation keeps cycling after the first pair, not just that
        // the first two calls differ.
        for (int round = 0; round < 3; round++) {
            HashSet<Integer> shown = new HashSet<>();
            shown.add(rotator.nextBanner().getBannerResId());
            shown.add(rotator.nextBanner().getBannerResId());
            assertEquals(banners, shown);
        }
    }

    @Test
    public void storeFallsBackToTheWebLinkWithoutAMarketApp() {
        // With activity checking on, starting an intent that no registered activity resolves fails
        // instead of being recorded.
        shadowOf(application).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.cardstudio.example"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web intent gets a resolver; the market intent stays unresolved, so openStore
        // has to fall back to the web link.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(web, browser);

        new MarketBanner(context, R.drawable.banner_spider, "some.game", 0).openStore();
        Intent opened = shadowOf(application).getNextStartedActivity();
        assertEquals(web.getData(), opened.getData());
        assertNotEquals("market", opened.getData().getScheme());
    }

    @Test
    public void storeWithNothingToOpenItIsOnlyLogged() {
        shadowOf(application).checkActivities(true);
        new MarketBanner(context, R.drawable.banner_spider, "some.game", 0).openStore();
        // Nothing is recorded as started, so the failed start was absorbed inside openStore rather
        // than thrown to the test.
        assertNull(shadowOf(application).getNextStartedActivity());
    }
}
