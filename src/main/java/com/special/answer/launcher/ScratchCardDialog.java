/*
 * Runs the scratch card: start asks the server whether a card may be shown and, if so, draws a
 * random prize and opens the dialog. The ScratchView hides that prize under a grid of cover cells
 * that touches clear, and its one-time reveal callback sends the prize report, whose success
 * updates the shown balance and the tip line. Every step runs on a callback, so the activity is
 * checked for finishing before the dialog is built.
 */
package com.special.answer.launcher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.answer.AnswerLiveData;
import com.special.answer.answer.AnswerState;
import com.special.answer.dialog.BaseDialog;
import com.special.answer.dialog.SevenSucDialog;
import com.special.answer.util.ToastingCallback;
import com.special.gamebase.net.api.GameApi;
import com.special.gamebase.net.model.scratch.ScratchCardReportResponse;
import com.special.gamebase.net.model.scratch.ScratchCardResponse;

import java.util.Random;

/**
 * The scratch card: once GameApi.getScratchCard allows a card, a prize of MIN_FEN..MAX_FEN fen is
 * drawn and hidden under a grey cover. Scratching most of the cover reveals it and reports it with
 * scratchCardReport; when the server takes it, the prize is added to the balance shown.
 */
public class ScratchCardDialog extends BaseDialog {
    /** scratchCardReport type of a scratched card. */
    private static final int REPORT_SCRATCHED = 1;
    private static final int MIN_FEN = 10;
    private static final int MAX_FEN = 50;

    /**
     * Kept as a field because the report callback writes the credited message into it while the
     * dialog is already showing.
     */
    private TextView tvTip;

    public ScratchCardDialog(@NonNull Activity activity) {
        super(activity);
    }

    public static void start(Activity activity) {
        GameApi.getInstance().getScratchCard(new ToastingCallback<ScratchCardResponse>(activity) {
            @Override
            protected void onOk(ScratchCardResponse response) {
                if (!activity.isFinishing()) {
                    // nextInt(MAX_FEN - MIN_FEN + 1) is nextInt(41), giving 0..40, so the prize is
                    // 10..50 inclusive; it is drawn on the client and only sent to the server
                    // afterwards.
                    new ScratchCardDialog(activity).showCard(MIN_FEN + new Random().nextInt(MAX_FEN - MIN_FEN + 1));
                }
            }
        });
    }

    private void showCard(int amount) {
        View view = inflateView(R.layout.answer_dialog_scratch_card);
        tvTip = view.findViewById(R.id.tv_tip);
        ScratchView scratchView = view.findViewById(R.id.scratch_view);
        scratchView.setPrize(activity.getString(R.string.games_yuan, SevenSucDialog.formatMoney(amount)));
        // The view fires this at most once, so one card sends at most one report.
        scratchView.setOnRevealListener(() -> report(amount));
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        setContentView(view);
        show();
    }

    private void report(int amount) {
        GameApi.getInstance().scratchCardReport(REPORT_SCRATCHED, amount, new ToastingCallback<ScratchCardReportResponse>(activity) {
            @Override
            protected void onOk(ScratchCardReportResponse response) {
                // The new balance is computed locally from AnswerState's balance plus the prize
                // rather than read from the response.
                AnswerLiveData.balanceEvent.setValue(new AnswerLiveData.BalanceEvent(AnswerState.getInstance().balance + amount));
                tvTip.setText(R.string.games_scratch_credited);
            }
        });
    }

    /**
     * The card face: the prize text under a cover of COLS x ROWS grey cells. A touch clears the
     * cell under the finger; once REVEAL_PART of the cells are clear the whole cover goes and the
     * listener runs once.
     */
    public static class ScratchView extends View {
        private static final int COLS = 8;
        private static final int ROWS = 4;
        private static final float REVEAL_PART = 0.6f;

        public interface OnRevealListener {
            void onReveal();
        }

        /**
         * One flag per cell, row-major: index row * COLS + col.
         */
        private final boolean[] cleared = new boolean[COLS * ROWS];
        private final Paint coverPaint = new Paint();
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private String prize = "";
        private int clearedCount;
        private boolean revealed;
        private OnRevealListener listener;

        public ScratchView(Context context, AttributeSet attrs) {
            super(context, attrs);
            coverPaint.setColor(Color.parseColor("#9E9E9E"));
            textPaint.setColor(Color.parseColor("#EF0000"));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(28 * context.getResources().getDisplayMetrics().density);
        }

        public void setPrize(String prize) {
            this.prize = prize;
            invalidate();
        }

        public void setOnRevealListener(OnRevealListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The prize is drawn first so the cover cells paint over it; lifting the baseline by a
            // third of the text size roughly centres the glyphs vertically.
            canvas.drawText(prize, getWidth() / 2f, getHeight() / 2f + textPaint.getTextSize() / 3, textPaint);
            if (revealed) {
                return;
            }
            float cellW = getWidth() / (float) COLS;
            float cellH = getHeight() / (float) ROWS;
            for (int i = 0; i < cleared.length; i++) {
                if (!cleared[i]) {
                    // Index to cell, e.g. i = 11 gives column 3 and row 1 of the 8 x 4 grid.
                    float left = (i % COLS) * cellW;
                    float top = (i / COLS) * cellH;
                    canvas.drawRect(left, top, left + cellW, top + cellH, coverPaint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning true for every event keeps the whole gesture, moves included, coming here,
            // so dragging clears each cell it crosses; after the reveal or before layout, touches
            // are swallowed.
            if (revealed || getWidth() == 0 || getHeight() == 0) {
                return true;
            }
            // E.g. width 400 and x 130 give 130 * 8 / 400 = 2.6, column 2; x equal to the width
            // gives 8, which the range check below drops.
            int col = (int) (event.getX() * COLS / getWidth());
            int row = (int) (event.getY() * ROWS / getHeight());
            if (col >= 0 && col < COLS && row >= 0 && row < ROWS && !cleared[row * COLS + col]) {
                cleared[row * COLS + col] = true;
                clearedCount++;
                // 0.6 * 32 = 19.2, so the cover goes on the twentieth cleared cell; revealed is
                // set before the listener runs, so it can never fire again.
                if (clearedCount >= REVEAL_PART * cleared.length) {
                    revealed = true;
                    if (listener != null) {
                        listener.onReveal();
                    }
                }
                invalidate();
            }
            return true;
        }
    }
}
