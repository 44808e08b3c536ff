/*
 * Walks one splash ad and one native ad through CustomAdnHost and prints each step instead of
 * asserting, so a failing step shows only as missing or no-ad output. The splash must finish
 * loading before showAd. The main looper is then idled so work queued by showAd runs before the
 * native part starts. At the end the recorded analytics events are printed.
 */
package com.cmcm.ad.mediation.adapter.gdt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.bytedance.msdk.core.CustomAdnHost;
import com.special.TestSupport;
import com.special.base.analytics.AnalyticsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Example, not part of the suite: GroMore's part for the two GDT plug-ins, through the stand-in host.
 * The console names the adapter class for an ad unit; GroMore makes it, loads it, answers the bid,
 * then shows the splash in a container or hands back the native ads for the app to bind.
 * Run: mvn test -Dtest=GroMoreCustomAdnExample  (it prints each step).
 */
@RunWith(RobolectricTestRunner.class)
public class GroMoreCustomAdnExample {

    @Test
    public void run() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // The demo_ units are separate from GroMoreAdaptersTest's t_ units, and each reports under
        // its own demo slot id.
        CustomAdnHost.configure("demo_splash", GroMoreYLHSplashAdapter.class.getName(), "gdt_demo_splash", 1);
        CustomAdnHost.configure("demo_native", GroMoreYLHNativeAdapter.class.getName(), "gdt_demo_native", 1);

        // An array so the load callback can set it; waitFor polls it.
        final boolean[] splashLoaded = {false};
        final GMSplashAd splash = new GMSplashAd(activity, "demo_splash");
        splash.setAdSplashListener(new GMSplashAd.Listener() {
            public void onAdShow() { System.out.println("splash: shown"); }
            public void onAdClicked() { System.out.println("splash: clicked"); }
            public void onAdDismiss() { System.out.println("splash: dismissed"); }
        });
        splash.loadAd(new GMAdSlotSplash.Builder().build(), new GMSplashAd.LoadCallback() {
            public void onSplashAdLoadSuccess() { splashLoaded[0] = true; System.out.println("splash: loaded"); }
            // A no-ad answer only prints, so splashLoaded stays false and the wait below never
            // sees it set.
            public void onSplashAdLoadFail(AdError e) { System.out.println("splash: no ad " + e.code); }
        });
        TestSupport.waitFor(() -> splashLoaded[0]);
        splash.showAd(new FrameLayout(activity));
        // Runs what is queued on the main looper so the splash callbacks can print here.
        shadowOf(Looper.getMainLooper()).idle();

        final List<GMCustomNativeAd> ads = new ArrayList<>();
        new GMUnifiedNativeAd(activity, "demo_native").loadAd(new GMAdSlotNative.Builder().build(),
                new GMUnifiedNativeAd.LoadCallback() {
                    public void onAdLoaded(List<GMCustomNativeAd> list) { ads.addAll(list); }
                    public void onAdLoadedFail(AdError e) { System.out.println("native: no ad " + e.code); }
                });
        TestSupport.waitFor(() -> !ads.isEmpty());
        // Only the first returned ad is used.
        GMCustomNativeAd ad = ads.get(0);
        System.out.println("native: " + ad.getTitle() + " / " + ad.getDescription() + ", bid " + ad.getBiddingPrice());
        ad.setListener(new GMCustomNativeAd.Listener() {
            public void onAdShow() { System.out.println("native: shown"); }
            public void onAdClick() { System.out.println("native: clicked"); }
        });
        FrameLayout card = new FrameLayout(activity);
        View button = new View(activity);
        card.addView(button);
        // Registers button inside card as the click target; performClick then drives the listener
        // above.
        ad.registerViewForInteraction(card, Collections.singletonList(button));
        button.performClick();

        // Nothing clears the events first, so events recorded earlier in the same process may also
        // print.
        for (String event : AnalyticsManager.getInstance().getRecentEvents()) {
            System.out.println("report: " + event);
        }
    }
}
