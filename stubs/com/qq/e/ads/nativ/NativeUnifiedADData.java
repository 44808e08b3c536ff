// Stand-in for the GDT / YLH ad SDK (com.qq.e): called members only; no network.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

/** One loaded self-render ad. Binding it to views counts as its exposure; a tap on a click view is a click. */
public class NativeUnifiedADData {
    private final String title;
    private NativeADEventListener listener;

    NativeUnifiedADData(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return title + " 的描述";
    }

    public String getImgUrl() {
        return "";
    }

    public int getECPM() {
        return 300;
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String adnId) {
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        for (View v : clickViews) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onADClicked();
                }
            });
        }
        if (listener != null) listener.onADExposed();
    }

    public void destroy() {
        listener = null;
    }
}
