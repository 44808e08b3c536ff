/*
 * Hosts the lucky wheel for a caller expecting a result: the start button requests a prize from
 * the server, spins the wheel for three seconds, then shows the prize, turns the button into a
 * take button and stores the result. The spinning flag keeps a second tap from issuing a second
 * request while one is pending.
 */
package com.special.answer.lottery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.special.answer.R;
import com.special.answer.dialog.SevenSucDialog;
import com.special.answer.util.ToastingCallback;
import com.special.gamebase.net.api.GameApi;
import com.special.gamebase.net.model.money.LuckTurntableResponse;

/**
 * The lucky wheel after a daily withdraw step. "Start" asks GameApi.getLuckTurntable for the prize,
 * spins the wheel and shows it; the result goes back to the caller (request 101) with the extra
 * rand_amount in yuan.
 */
public class TurntableActivity extends AppCompatActivity {
    public static final int REQUEST_CODE = 101;
    public static final String EXTRA_TYPES = "types";
    public static final String EXTRA_RAND_AMOUNT = "rand_amount";

    private TurntableView wheel;
    private TextView tvStart;
    private TextView tvResult;
    /**
     * Reset only when the request fails; after a successful draw it stays set, so the wheel can be
     * drawn once per opening.
     */
    private boolean spinning;

    public static void start(Activity activity, int types) {
        Intent intent = new Intent(activity, TurntableActivity.class);
        intent.putExtra(EXTRA_TYPES, types);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turntable);
        wheel = findViewById(R.id.turntable_wheel);
        tvStart = findViewById(R.id.tv_start);
        tvResult = findViewById(R.id.tv_result);
        tvStart.setOnClickListener(v -> draw());
        // Closing before a draw finishes with no result set, which the caller sees as cancelled.
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
    }

    private void draw() {
        if (spinning) {
            return;
        }
        spinning = true;
        GameApi.getInstance().getLuckTurntable(new ToastingCallback<LuckTurntableResponse>(this) {
            @Override
            protected void onOk(LuckTurntableResponse response) {
                spin(response.getRand_amount());
            }

            @Override
            protected void onFailed() {
                spinning = false;
            }
        });
    }

    private void spin(int randAmount) {
        // Five full turns plus half a sector: 1800 + 360 / 8 / 2 = 1822.5 degrees. The stop angle
        // is the same for every prize.
        ObjectAnimator animator = ObjectAnimator.ofFloat(wheel, View.ROTATION, 0f, 360f * 5 + 360f / TurntableView.SECTORS / 2);
        animator.setDuration(3000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                tvResult.setText(getString(R.string.games_turntable_won, SevenSucDialog.formatMoney(randAmount)));
                tvStart.setText(R.string.games_turntable_take);
                // From now on the button only closes the screen; the result is already set by
                // then.
                tvStart.setOnClickListener(v -> finish());
                Intent data = new Intent();
                // The prize comes as an int and is divided by 100, e.g. 150 becomes 1.5f.
                data.putExtra(EXTRA_RAND_AMOUNT, randAmount / 100f);
                // setResult does not finish the screen; the caller gets this result when the user
                // taps take or close.
                setResult(RESULT_OK, data);
            }
        });
        animator.start();
    }

    /** The wheel face: SECTORS sectors in two alternating colours. */
    public static class TurntableView extends View {
        static final int SECTORS = 8;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF bounds = new RectF();

        public TurntableView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Bounds are refreshed on every draw so the arcs follow the view's current size.
            bounds.set(0, 0, getWidth(), getHeight());
            float sweep = 360f / SECTORS;
            for (int i = 0; i < SECTORS; i++) {
                paint.setColor(i % 2 == 0 ? Color.parseColor("#FF6C16") : Color.parseColor("#FFE0B2"));
                // Sector i spans i * 45 to (i + 1) * 45 degrees, counted clockwise from the 3
                // o'clock position; useCenter true draws filled pie slices.
                canvas.drawArc(bounds, i * sweep, sweep, true, paint);
            }
        }
    }
}
