package com.special.answer.debris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.special.TestSupport;
import com.special.answer.R;
import com.special.stub.server.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CollectDebrisActivityTest {

    @Test
    public void routeOpensScreenThatCollectsAndAnswers667() {
        GameServer.start();
        CollectDebrisActivity screen = Robolectric.buildActivity(CollectDebrisActivity.class,
                new Intent().putExtra("from", (byte) 2)).setup().get();
        TextView has = screen.findViewById(R.id.tv_debris_has);
        TextView pending = screen.findViewById(R.id.tv_debris_pending);
        // The stand-in server gives a new user one piece waiting.
        TestSupport.waitFor(() -> pending.getText().toString().equals(screen.getString(R.string.debris_pending, 1)));

        screen.findViewById(R.id.tv_debris_collect).performClick();
        TestSupport.waitFor(() -> has.getText().toString().equals(screen.getString(R.string.debris_has, 1)));
        assertEquals(screen.getString(R.string.debris_pending, 0), pending.getText().toString());
        // Nothing left: the screen says so instead of calling the server.
        screen.findViewById(R.id.tv_debris_collect).performClick();
        assertEquals(screen.getString(R.string.debris_none), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.tv_debris_answer).performClick();
        ShadowActivity shadow = shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(667, shadow.getResultCode());
        Intent data = shadow.getResultIntent();
        assertEquals(0, data.getIntExtra("pending_num", -1));
        assertEquals(1, data.getIntExtra("has_count", -1));
        assertTrue(data.getBooleanExtra("skip_to_answer", false));
    }
}
