/*
 * Checks the app's shipped settings and their runtime overrides through AppSettings, reading
 * values back via AppUtils and AnswerConfig. One test asserts the defaults. The other sets two
 * keys, counts the change broadcasts a receiver gets, and confirms that reset restores the
 * default. AppSettings keeps static state shared by every test in the process, so tearDown resets
 * it after each one.
 */
package com.special.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.special.answer.config.AnswerConfig;
import com.special.app.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The shipped settings reach every job, and a changed value is what the app reads next. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @After
    public void tearDown() {
        // Overrides live in static state that outlasts a test, so without this a value set in one
        // test would leak into the next.
        AppSettings.reset();
    }

    @Test
    public void shippedDefaultsOpenEveryJob() {
        assertTrue(AppUtils.isTaskUser());
        assertTrue(AnswerConfig.isTaskTabEnabled());
        assertTrue(AnswerConfig.isVideoTabEnabled());
        assertTrue(AnswerConfig.isRedPacketEnabled());
        assertTrue(AnswerConfig.isNewbieBenefitsEnabled());
        assertTrue(AnswerConfig.isDailyWithdrawEnabled());
        assertEquals("a", AnswerConfig.getIconType1());
        assertEquals("f", AnswerConfig.getIconType6());
        assertEquals("1,2,3,4", AnswerConfig.getRetainPopOrder());
    }

    @Test
    public void setChangesTheValueAndAnnouncesItUntilTheNextProcess() {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous receiver bump a counter, since a captured local
        // must be effectively final.
        final int[] received = {0};
        ContextCompat.registerReceiver(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received[0]++;
            }
        }, new IntentFilter("com.base.cloud_config.action.CloudDataChange"), ContextCompat.RECEIVER_NOT_EXPORTED);

        AppSettings.set("answer.task_tab_enabled", "false");
        AppSettings.set("answer.special_checkpoint", "9");
        // Robolectric keeps the main looper paused, so the queued broadcasts reach onReceive only
        // when it is idled here, before the count is read.
        ShadowLooper.idleMainLooper();

        assertFalse(AnswerConfig.isTaskTabEnabled());
        assertEquals(9, AnswerConfig.getSpecialCheckpoint());
        // One broadcast per set call: two calls give 2.
        assertEquals(2, received[0]);

        AppSettings.reset();
        assertTrue(AnswerConfig.isTaskTabEnabled());
    }
}
