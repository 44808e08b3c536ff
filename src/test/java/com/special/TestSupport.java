/*
 * Polls a condition while draining the main looper's queued work. It sleeps 10 ms of real time
 * between rounds so other threads can post their replies, and fails the test once ten seconds of
 * wall time have passed.
 */
package com.special;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds: server replies arrive on it from OkHttp's threads. */
public final class TestSupport {
    private TestSupport() {
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs whatever work the condition's change left queued on the looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
