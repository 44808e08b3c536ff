/*
 * Checks the daily withdraw dialog by first setting fields on the shared AnswerState singleton and
 * then opening the dialog on a bare activity. The helper lays out the dialog's list so that its
 * rows exist, and the view's callback appends each value it receives to a list the test inspects.
 * One test has a reached, undrawn first step and the other has a first step drawn four minutes
 * earlier.
 */
package com.special.answer.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.special.answer.R;
import com.special.answer.answer.AnswerState;
import com.special.answer.answer.DailyWithdrawView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily withdraw dialog as DailyWithdrawView opens it: a reached, undrawn step goes on to the
 * draw; other steps only hint.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyWithdrawDialogTest {

    /**
     * Drains the main looper so the dialog is shown. It then measures and lays out the list at
     * 1000 by 1000, so that findViewHolderForAdapterPosition returns bound rows rather than null.
     */
    private RecyclerView open(List<Integer> results) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new DailyWithdrawView(activity).showDialog(activity, 1, results::add);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.rv_daily_withdraw);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    private TextView button(RecyclerView list, int row) {
        // Looks up the row's withdraw button through its holder, so the row must already be laid
        // out by open.
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_withdraw);
    }

    @Test
    public void reachedStepOpensDrawOthersOnlyHint() {
        AnswerState state = AnswerState.getInstance();
        // With 150 answers, row 0 shows progress 100 and row 1 shows 150. A withdrawAmount100 of 0
        // leaves the first step undrawn, so only row 0's button should reach the callback.
        state.answerCount = 150;
        state.withdrawAmount100 = 0;
        List<Integer> results = new ArrayList<>();
        RecyclerView list = open(results);

        assertEquals("100", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.progress)).getText().toString());
        assertEquals("150", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.progress)).getText().toString());
        // Tapping row 1 first must neither call back nor close the dialog, which the next two
        // checks confirm.
        button(list, 1).performClick();
        assertTrue(results.isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        button(list, 0).performClick();
        // Row 0's tap delivers exactly one value, 1, and the dialog is closed afterwards.
        assertEquals(1, results.size());
        assertEquals(1, (int) results.get(0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void drawnStepCountsDownAndCannotBeDrawnAgain() {
        AnswerState state = AnswerState.getInstance();
        state.answerCount = 120;
        // A nonzero withdrawAmount100 with a draw time four minutes ago marks step 100 as drawn.
        // Its time view is then visible and its button must not call back.
        state.withdrawAmount100 = 250;
        state.withdrawTime100 = System.currentTimeMillis() - 4 * 60 * 1000;
        List<Integer> results = new ArrayList<>();
        RecyclerView list = open(results);

        TextView time = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_time);
        assertEquals(android.view.View.VISIBLE, time.getVisibility());
        button(list, 0).performClick();
        assertTrue(results.isEmpty());
    }
}
