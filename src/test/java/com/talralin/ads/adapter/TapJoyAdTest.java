/*
 * Drives TapJoyInterstitialAd and TapJoyRewardedAd against a Tapjoy class whose static controls
 * play the network's side. Every callback the adapters send is recorded as a string in events, in
 * order, and each check compares the whole list. idle runs what has been queued on the main looper
 * before a check. Tapjoy keeps its connection and failure flags in static fields across calls, so
 * they are reset before each test and before each load-error case.
 */
package com.talralin.ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.talralin.ads.common.ADXGdprManager;
import com.talralin.ads.common.RCustomEventListener;
import com.talralin.gdpr.ADXGDPR;
import com.tapjoy.Tapjoy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TapJoyAdTest {

    /**
     * Both keys are needed: a missing or empty sdk_key or placement_name makes a load report an
     * error.
     */
    private static final Map<String, String> EXTRAS = Map.of("sdk_key", "key", "placement_name", "placement");

    /**
     * Whole-list comparisons mean that an extra, missing or reordered callback fails the test.
     */
    private final List<String> events = new ArrayList<>();
    private final RCustomEventListener listener = new RCustomEventListener() {
        @Override public void onAdLoaded() { events.add("loaded"); }
        @Override public void onAdError() { events.add("error"); }
        @Override public void onAdImpression() { events.add("impression"); }
        @Override public void onAdClicked() { events.add("clicked"); }
        @Override public void onAdClosed() { events.add("closed"); }
        @Override public void onAdRewarded() { events.add("rewarded"); }
    };
    private Activity activity;

    @Before
    public void setUp() {
        // Starts each test unconnected, with no failure queued and clicks off.
        Tapjoy.reset();
        // A real Activity, since a load given only the application Context reports an error.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void interstitialLoadsShowsAndReportsClick() {
        TapJoyInterstitialAd ad = new TapJoyInterstitialAd();
        ad.loadAd(activity, EXTRAS, listener);
        // Nothing is compared until the main looper has run what the load queued.
        idle();
        assertEquals(List.of("loaded"), events);

        // The expected order puts the impression after the click, although the placement signals
        // content show before the click.
        Tapjoy.setClickOnShow(true);
        ad.show();
        idle();
        assertEquals(List.of("loaded", "clicked", "impression", "closed"), events);
    }

    @Test
    public void rewardedShowsOnceLoadedAndRewards() {
        TapJoyRewardedAd ad = new TapJoyRewardedAd();
        // Shown before any load, this must add nothing, since the next check expects only loaded.
        ad.show();
        ad.loadAd(activity, EXTRAS, listener);
        idle();
        assertEquals(List.of("loaded"), events);

        ad.show();
        idle();
        // Rewarded comes before impression and closed; here the placement plays video start and
        // complete between show and dismiss.
        assertEquals(List.of("loaded", "rewarded", "impression", "closed"), events);

        // The placement cleared its content on the last show, so showing again without a reload
        // adds nothing and the count stays at four.
        ad.show();
        idle();
        assertEquals(4, events.size());
    }

    @Test
    public void failedLoadsReportError() {
        // Every case runs for both ad types, and each must yield exactly one error and nothing
        // else.
        for (boolean rewarded : new boolean[] { false, true }) {
            // The first six cases fail on their inputs: a null context, an application context,
            // then a missing or empty sdk_key and placement_name.
            assertLoadError(rewarded, null, EXTRAS, null);
            assertLoadError(rewarded, activity.getApplicationContext(), EXTRAS, null);
            assertLoadError(rewarded, activity, Map.of("placement_name", "placement"), null);
            assertLoadError(rewarded, activity, Map.of("sdk_key", "", "placement_name", "placement"), null);
            assertLoadError(rewarded, activity, Map.of("sdk_key", "key"), null);
            assertLoadError(rewarded, activity, Map.of("sdk_key", "key", "placement_name", ""), null);
            // The last three pass input checks and fail at the network: the connect is refused,
            // the request fails, then a request succeeds with no content available.
            assertLoadError(rewarded, activity, EXTRAS, Tapjoy::failNextConnect);
            assertLoadError(rewarded, activity, EXTRAS, Tapjoy::failNextRequest);
            assertLoadError(rewarded, activity, EXTRAS, Tapjoy::noContentOnNextRequest);
        }
    }

    @Test
    public void consentFollowsStoredGdprResult() {
        for (boolean rewarded : new boolean[] { false, true }) {
            // With the preferences cleared, no result is stored, so ADXGdprManager returns the
            // Unknown ordinal and consent becomes "1".
            activity.getSharedPreferences(ADXGdprManager.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
            load(rewarded, activity, EXTRAS);
            // Checked without idling, so loadAd writes consent before anything queued runs.
            assertEquals("1", Tapjoy.getPrivacyPolicy().getUserConsent());

            activity.getSharedPreferences(ADXGdprManager.PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putInt(ADXGdprManager.KEY_RESULT, ADXGDPR.ADXConsentState.ADXConsentStateDenied.ordinal())
                    .commit();
            load(rewarded, activity, EXTRAS);
            // A stored Denied ordinal turns consent into "0".
            assertEquals("0", Tapjoy.getPrivacyPolicy().getUserConsent());
        }
    }

    @Test
    public void sdkConnectsOnce() {
        for (boolean rewarded : new boolean[] { false, true }) {
            Tapjoy.reset();
            load(rewarded, activity, EXTRAS);
            // The first load has already connected, so this queued failure would only hit a second
            // connect; two loaded events show that the second load reuses the connection.
            Tapjoy.failNextConnect();
            load(rewarded, activity, EXTRAS);
            idle();
            assertEquals(List.of("loaded", "loaded"), events);
            // Tapjoy.reset leaves this list alone, so it is cleared by hand before the other ad
            // type runs.
            events.clear();
        }
    }

    @Test
    public void destroyedAdReportsNothing() {
        TapJoyInterstitialAd interstitial = new TapJoyInterstitialAd();
        interstitial.loadAd(activity, EXTRAS, listener);
        // Destroyed before the looper runs, so whatever the load queued must not reach the
        // listener.
        interstitial.destroy();
        TapJoyRewardedAd rewarded = new TapJoyRewardedAd();
        rewarded.loadAd(activity, EXTRAS, listener);
        rewarded.destroy();
        idle();
        assertEquals(List.of(), events);
    }

    /**
     * When network is given, it queues one failure after the reset and before the load, so only
     * this load meets it.
     */
    private void assertLoadError(boolean rewarded, Context context, Map<String, String> extras, Runnable network) {
        Tapjoy.reset();
        if (network != null) {
            network.run();
        }
        events.clear();
        load(rewarded, context, extras);
        idle();
        assertEquals(List.of("error"), events);
    }

    /**
     * A fresh adapter per call, so only Tapjoy's static state links successive loads.
     */
    private void load(boolean rewarded, Context context, Map<String, String> extras) {
        if (rewarded) {
            new TapJoyRewardedAd().loadAd(context, extras, listener);
        } else {
            new TapJoyInterstitialAd().loadAd(context, extras, listener);
        }
    }

    private static void idle() {
        // Robolectric holds tasks posted to the main looper until asked, and this runs all that
        // are queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
