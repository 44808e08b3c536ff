/*
 * Drives the debris-collection screen against the in-process game server. First a session is
 * loaded and ten answer reports are sent, then the screen is launched and its pending and owned
 * counts are watched. One shared counter lets the test wait first for the session load and then
 * for all ten reports, so those two waits must come in that order. Collecting the piece, tapping
 * collect again with nothing left, and tapping answer are checked in turn, ending with the
 * screen's result code and extras.
 */
package com.special.answer.debris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.special.TestSupport;
import com.special.answer.R;
import com.special.gamebase.net.api.ApiCallback;
import com.special.gamebase.net.api.GameApi;
import com.special.gamebase.net.model.answer.AnswerReportResponse;
import com.special.gamebase.session.UserSessionManager;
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
    public void collectsTheWaitingPieceAndAnswers667() {
        GameServer.start();
        // A logged-in user with ten right answers, which earn one piece.
        final int[] done = {0};
        UserSessionManager.getInstance().load(new UserSessionManager.OnSessionCallback() {
            public void onSuccess() {
                done[0]++;
            }

            public void onFailure(int errorCode, String message) {
            }
        });
        TestSupport.waitFor(() -> done[0] == 1);
        for (int i = 0; i < 10; i++) {
            // Question ids run from "1" to "10". Each successful report adds one to the counter,
            // and a failed report adds nothing, which would leave the wait below stuck short of
            // 11.
            GameApi.getInstance().answerReport(String.valueOf(i + 1), "1", "0", "0", 1, new ApiCallback<AnswerReportResponse>() {
                public void onSuccess(AnswerReportResponse data) {
                    done[0]++;
                }

                public void onError(int code, String msg) {
                }
            });
        }
        TestSupport.waitFor(() -> done[0] == 11);
        // The "from" extra is passed as a byte with value 2. setup() takes the activity through
        // create, start and resume before the views are looked up.
        CollectDebrisActivity screen = Robolectric.buildActivity(CollectDebrisActivity.class,
                new Intent().putExtra("from", (byte) 2)).setup().get();
        TextView has = screen.findViewById(R.id.tv_debris_has);
        TextView pending = screen.findViewById(R.id.tv_debris_pending);
        // Waits until the pending text is formatted with one piece, which means the server's
        // waiting piece has reached the screen.
        TestSupport.waitFor(() -> pending.getText().toString().equals(screen.getString(R.string.debris_pending, 1)));

        screen.findViewById(R.id.tv_debris_collect).performClick();
        TestSupport.waitFor(() -> has.getText().toString().equals(screen.getString(R.string.debris_has, 1)));
        // After collecting, the pending count has dropped to zero by the time one owned piece is
        // shown.
        assertEquals(screen.getString(R.string.debris_pending, 0), pending.getText().toString());
        // Nothing left: the screen says so instead of calling the server.
        screen.findViewById(R.id.tv_debris_collect).performClick();
        assertEquals(screen.getString(R.string.debris_none), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.tv_debris_answer).performClick();
        ShadowActivity shadow = shadowOf(screen);
        assertTrue(screen.isFinishing());
        // The result intent carries the counts after the collect: 0 pending, 1 owned, and the
        // skip-to-answer flag set.
        assertEquals(667, shadow.getResultCode());
        Intent data = shadow.getResultIntent();
        assertEquals(0, data.getIntExtra("pending_num", -1));
        assertEquals(1, data.getIntExtra("has_count", -1));
        assertTrue(data.getBooleanExtra("skip_to_answer", false));
    }
}
