package com.special.answer.dialog;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.special.TestSupport;
import com.special.gamebase.net.api.Calls;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Test side: a logged-in plain host activity, and the popups it shows. */
public final class Popups {
    private Popups() {
    }

    public static AppCompatActivity host() {
        Calls.login();
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Waits until a dialog of the class is the latest shown and still showing. */
    public static <T extends Dialog> T await(Class<T> type) {
        TestSupport.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    public static void click(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        assertNotNull(view);
        view.performClick();
        TestSupport.waitFor(() -> true);
    }

    /** Static state of another class that outlives a test (the fake clock restarts at each test). */
    public static void setStatic(Class<?> type, String field, Object value) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
