package com.special.base.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Stands in for the analytics service: every report of the app ends here, is logged once and kept
 * among the last events (newest last).
 */
public class AnalyticsManager {

    private static final String TAG = "Analytics";
    private static final int MAX_KEPT = 200;

    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    private final LinkedList<String> recent = new LinkedList<>();

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    /** Page event with its source, e.g. 101 = home shown, from = the launching intent's "from". */
    public void trackEvent(int eventId, int from) {
        report("page_" + eventId, "from", from);
    }

    /** One event with its fields as name, value pairs. */
    public void report(String event, Object... fields) {
        StringBuilder sb = new StringBuilder(event);
        for (int i = 0; i + 1 < fields.length; i += 2) {
            sb.append(i == 0 ? " " : ", ").append(fields[i]).append('=').append(fields[i + 1]);
        }
        String line = sb.toString();
        Log.i(TAG, line);
        synchronized (recent) {
            recent.add(line);
            if (recent.size() > MAX_KEPT) {
                recent.removeFirst();
            }
        }
    }

    /** The last events as logged, e.g. "answer_click click_type=4, balance=1.5". */
    public List<String> getRecentEvents() {
        synchronized (recent) {
            return Collections.unmodifiableList(new ArrayList<>(recent));
        }
    }

    public void clear() {
        synchronized (recent) {
            recent.clear();
        }
    }
}
