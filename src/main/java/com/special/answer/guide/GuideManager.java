package com.special.answer.guide;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.special.answer.R;

/**
 * 新手引导
 * <p>
 * Shows one guide step at a time: a dim layer over the activity's content with a frame around the
 * anchor view. A tap on the frame is the user following the guide: the layer goes away and the
 * listener hears onStepChanged, then onStepEnd. Taps elsewhere are swallowed; dismiss() ends the
 * step without onStepChanged.
 */
public class GuideManager {

    private View guideView;
    private int currentStep;
    private GuideStepListener listener;

    public static GuideManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final GuideManager instance = new GuideManager();
    }

    public boolean isShowing() {
        return guideView != null;
    }

    public void show(Activity activity, View anchor, int step, GuideStepListener stepListener) {
        if (activity == null || anchor == null) {
            return;
        }
        dismiss();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View layer = LayoutInflater.from(activity).inflate(R.layout.guide_layer, content, false);
        View frame = layer.findViewById(R.id.v_guide_anchor);
        int[] anchorLocation = new int[2];
        int[] contentLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        content.getLocationInWindow(contentLocation);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frame.getLayoutParams();
        params.width = anchor.getWidth();
        params.height = anchor.getHeight();
        params.leftMargin = anchorLocation[0] - contentLocation[0];
        params.topMargin = anchorLocation[1] - contentLocation[1];
        frame.setLayoutParams(params);
        View hint = layer.findViewById(R.id.tv_guide_hint);
        FrameLayout.LayoutParams hintParams = (FrameLayout.LayoutParams) hint.getLayoutParams();
        hintParams.leftMargin = params.leftMargin;
        hintParams.topMargin = params.topMargin + params.height;
        // With no room below the anchor (the tab bar), the hint goes above it.
        hint.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        if (hintParams.topMargin + hint.getMeasuredHeight() > content.getHeight()) {
            hintParams.topMargin = params.topMargin - hint.getMeasuredHeight();
        }
        hint.setLayoutParams(hintParams);
        layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swallows taps outside the guided view.
            }
        });
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuideStepListener l = listener;
                int s = currentStep;
                // The layer is removed first, so the listener may show the next step.
                removeLayer();
                if (l != null) {
                    l.onStepChanged(s);
                    l.onStepEnd(s);
                }
            }
        });
        content.addView(layer);
        guideView = layer;
        currentStep = step;
        listener = stepListener;
        if (listener != null) {
            listener.onStepStart(step);
        }
    }

    public void dismiss() {
        if (guideView == null) {
            return;
        }
        GuideStepListener l = listener;
        int s = currentStep;
        removeLayer();
        if (l != null) {
            l.onStepEnd(s);
        }
    }

    private void removeLayer() {
        View view = guideView;
        guideView = null;
        listener = null;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public interface GuideStepListener {
        /** The step is shown. */
        void onStepStart(int step);

        /** The user tapped the guided view. */
        void onStepChanged(int step);

        /** The step is gone. */
        void onStepEnd(int step);
    }
}
