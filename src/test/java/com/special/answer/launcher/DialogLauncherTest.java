/*
 * Opens each mini-game and red-packet popup through DialogLauncher on a host activity from Popups,
 * and checks what it pays out. Payouts are read in two ways. One is the amount a result dialog
 * shows, parsed into fen. The other is the amounts AnswerLiveData.balanceEvent reports, collected
 * in order in balances, so balance() gives the latest. Touch games are played by tapAll, which
 * sweeps synthetic touches over a view. setUp zeroes ClickUtils' last click time, so a test's
 * first tap is not refused as a repeat.
 */
package com.special.answer.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.special.TestSupport;
import com.special.answer.R;
import com.special.answer.answer.AnswerLiveData;
import com.special.answer.answer.AnswerState;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.dialog.BaseDialog;
import com.special.answer.dialog.Popups;
import com.special.answer.dialog.RandomEnvelopeDialog;
import com.special.answer.dialog.RandomRedPackageDialog;
import com.special.answer.dialog.RedPackageDialog;
import com.special.answer.dialog.RedPacketResultDialog;
import com.special.answer.giftRain.GiftRainManager;
import com.special.answer.lottery.TurntableActivity;
import com.special.utils.ClickUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogLauncherTest {
    private AppCompatActivity host;
    private final List<Integer> balances = new ArrayList<>();

    @Before
    public void setUp() {
        host = Popups.host();
        Popups.setStatic(ClickUtils.class, "sLastClickTime", 0L);
        // Observed before the clear, so every event from this test is recorded; observeForever
        // needs no lifecycle owner.
        AnswerLiveData.balanceEvent.observeForever(e -> balances.add(e.getAmount()));
        balances.clear();
    }

    /** The fen a result dialog shows; the dialog is closed. */
    private static int result() {
        RedPacketResultDialog dialog = Popups.await(RedPacketResultDialog.class);
        // Strips 元 and rounds yuan to fen: "0.35元" gives 0.35 × 100, which rounds to 35 even if
        // the float product lands just under it.
        int fen = Math.round(Float.parseFloat(Popups.text(dialog, R.id.tv_amount).replace("元", "")) * 100);
        Popups.click(dialog, R.id.tv_ok);
        return fen;
    }

    private int balance() {
        // The latest reported balance; with no event yet, get(-1) throws.
        return balances.get(balances.size() - 1);
    }

    /** Taps the view all over, on a 20 px grid. */
    private static void tapAll(View view, int action) {
        // Starting at 10 puts each touch at the centre of a 20 px cell; a view with zero width or
        // height gets no touches.
        for (int x = 10; x < view.getWidth(); x += 20) {
            for (int y = 10; y < view.getHeight(); y += 20) {
                MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
                view.dispatchTouchEvent(e);
                e.recycle();
            }
        }
    }

    @Test
    public void redPacketRainCatchesAndReportsItsMoney() {
        // Two rain turns left; a run must use exactly one.
        AnswerPrefs.getInstance().setRedPacketTimes(2);
        assertTrue(GiftRainManager.isAvailable());
        DialogLauncher.getInstance().launch(host, 99, 1, DialogLauncher.GAME_RAIN);
        Dialog rain = Popups.await(BaseDialog.class);
        View rainView = rain.findViewById(R.id.rain_view);
        // At most 60 rounds of 200 ms looper time, tapping everywhere each round, until the rain
        // dialog closes.
        for (int i = 0; i < 60 && rain.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            tapAll(rainView, MotionEvent.ACTION_DOWN);
        }
        int fen = result();
        assertTrue("caught money, got " + fen, fen > 0 && fen <= 100);
        assertEquals(1, AnswerPrefs.getInstance().getRedPacketTimes());
        assertTrue(balance() >= fen);
    }

    @Test
    public void scratchCardRevealsAndCreditsItsPrize() {
        // Balance starts at 200 fen, so a prize of 10 to 50 fen leaves it between 210 and 250.
        AnswerState.getInstance().balance = 200;
        DialogLauncher.getInstance().launch(host, 99, 1, DialogLauncher.GAME_SCRATCH);
        ScratchCardDialog card = Popups.await(ScratchCardDialog.class);
        View face = card.findViewById(R.id.scratch_view);
        tapAll(face, MotionEvent.ACTION_MOVE);
        TestSupport.waitFor(() -> host.getString(R.string.games_scratch_credited).equals(Popups.text(card, R.id.tv_tip)));
        assertTrue(balance() >= 210 && balance() <= 250);
    }

    @Test
    public void cashCardAndRandomRedPacketPayAfterTheAd() {
        DialogLauncher.getInstance().launch(host, 99, 1, DialogLauncher.GAME_CASH_CARD);
        Popups.click(Popups.await(RandomEnvelopeDialog.class), R.id.popup_layout_common);
        int fen = result();
        assertTrue(fen >= 10 && fen <= 50);
        // These arguments open RandomRedPackageDialog instead of a game.
        DialogLauncher.getInstance().launch(host, 2, 5, 0);
        Popups.click(Popups.await(RandomRedPackageDialog.class), R.id.popup_layout_common);
        int second = result();
        // balances holds only this test's events, so the latest one equals the two prizes added
        // together.
        assertEquals(fen + second, balance());
    }

    @Test
    public void questionCountRedPacketIsCreditedThenDoubled() {
        DialogLauncher.getInstance().launch(host, 1, 3, 1);
        RedPackageDialog offer = Popups.await(RedPackageDialog.class);
        int fen = Math.round(Float.parseFloat(Popups.text(offer, R.id.tv_amount).replace("元", "")) * 100);
        // The offer is credited as soon as it appears, before any tap.
        assertEquals(fen, balance());
        Popups.click(offer, R.id.popup_layout_common);
        assertEquals(fen, result());
        // Tapping the offer shows the same amount in a result dialog and credits it again, which
        // doubles the balance.
        assertEquals(2 * fen, balance());
    }

    @Test
    public void luckyWheelHandsItsPrizeBack() {
        TurntableActivity.start(host, 1);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // TurntableActivity.start uses request code 101.
        assertEquals(101, started.requestCode);
        Activity wheel = Robolectric.buildActivity(TurntableActivity.class, started.intent).setup().get();
        // The first tap spins; the button shows the take label once the wheel stops, polled every
        // 500 ms of looper time.
        wheel.findViewById(R.id.tv_start).performClick();
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return wheel.getString(R.string.games_turntable_take).equals(((TextView) wheel.findViewById(R.id.tv_start)).getText().toString());
        });
        // The second tap returns the prize as rand_amount with RESULT_OK and finishes the wheel.
        wheel.findViewById(R.id.tv_start).performClick();
        assertTrue(wheel.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(wheel).getResultCode());
        assertTrue(shadowOf(wheel).getResultIntent().getFloatExtra("rand_amount", 0) > 0);
    }
}
