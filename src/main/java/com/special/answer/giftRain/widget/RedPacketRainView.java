/*
 * Runs a fixed-length rain on a tick the view posts to itself every 40 ms. Each tick advances the
 * elapsed time, adds a packet above the top edge every 400 ms, moves every packet down, drops
 * those past the bottom and redraws. A touch-down removes the first packet under the finger and
 * adds 1 to 5 fen. When elapsed reaches 10 s the packets are cleared and the listener gets the
 * caught count, the spawned count and the fen.
 */
package com.special.answer.giftRain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * The rain itself: for DURATION ms a red packet drops in every SPAWN ms at a random column; a tap
 * on one catches it, worth MIN_FEN..MAX_FEN fen. At the end the listener gets the caught and the
 * dropped counts and the money caught (fen).
 */
public class RedPacketRainView extends View {
    private static final long DURATION = 10000;
    private static final long FRAME = 40;
    private static final long SPAWN = 400;
    private static final int MIN_FEN = 1;
    private static final int MAX_FEN = 5;

    public interface OnRainEndListener {
        void onRainEnd(int caught, int total, int fen);
    }

    private final List<RectF> packets = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final float packetSize;
    private OnRainEndListener listener;
    private long elapsed;
    private int caught;
    private int total;
    private int fen;

    private final Runnable frame = this::step;

    public RedPacketRainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#EF0000"));
        packetSize = 48 * context.getResources().getDisplayMetrics().density;
    }

    public void start(OnRainEndListener listener) {
        this.listener = listener;
        postDelayed(frame, FRAME);
    }

    private void step() {
        elapsed += FRAME;
        // Before layout the view has no size, so the display size is used instead.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        // Elapsed grows by 40, and 400 is a multiple of 40, so this fires every 10th tick: 25
        // spawns in 10 s.
        if (elapsed % SPAWN == 0) {
            // Left ranges over 0 to width minus packetSize, which keeps the packet inside the
            // view. max(0) pins it to 0 when the view is narrower than one packet.
            float left = random.nextFloat() * Math.max(0, width - packetSize);
            packets.add(new RectF(left, -packetSize, left + packetSize, 0));
            total++;
        }
        // A packet crosses the full height in 3000 ms, which is 75 ticks. For example, a height of
        // 1920 gives 1920 × 40 / 3000 = 25.6 px per tick.
        float fall = height * FRAME / 3000f;
        Iterator<RectF> it = packets.iterator();
        while (it.hasNext()) {
            RectF packet = it.next();
            packet.offset(0, fall);
            // A packet is removed only once its top is past the bottom, so it has fully left the
            // view.
            if (packet.top > height) {
                it.remove();
            }
        }
        invalidate();
        // The end comes on tick 250. That tick also spawns, since 10000 % 400 is 0, so the last
        // packet counts in total but is cleared before anyone can tap it.
        if (elapsed >= DURATION) {
            packets.clear();
            // No further tick is posted after this, so the listener is called once per start.
            listener.onRainEnd(caught, total, fen);
        } else {
            postDelayed(frame, FRAME);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (RectF packet : packets) {
            canvas.drawRoundRect(packet, 8, 8, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Iterator<RectF> it = packets.iterator();
            while (it.hasNext()) {
                if (it.next().contains(event.getX(), event.getY())) {
                    it.remove();
                    caught++;
                    // nextInt(5) gives 0 to 4; adding 1 makes it 1 to 5 fen per catch.
                    fen += MIN_FEN + random.nextInt(MAX_FEN - MIN_FEN + 1);
                    invalidate();
                    // One tap catches at most one packet, even where packets overlap.
                    break;
                }
            }
        }
        // Every event is consumed, so the view keeps getting the rest of each gesture.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending tick stops the loop; a rain cut short this way never reaches
        // onRainEnd.
        removeCallbacks(frame);
    }
}
