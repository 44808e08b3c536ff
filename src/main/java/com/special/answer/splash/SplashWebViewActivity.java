package com.special.answer.splash;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.special.answer.R;

/**
 * Shows one of the app's documents in a web view. The int extra "launch" names the document;
 * 5 is the user agreement, the only one the app opens.
 */
@Route(path = "/splash/SplashWebViewActivity")
public class SplashWebViewActivity extends Activity {
    public static final String EXTRA_LAUNCH = "launch";
    public static final int LAUNCH_USER_AGREEMENT = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int launch = getIntent().getIntExtra(EXTRA_LAUNCH, 0);
        if (launch != LAUNCH_USER_AGREEMENT) {
            // No other document ships with the app.
            finish();
            return;
        }
        setContentView(R.layout.activity_splash_webview);
        ((TextView) findViewById(R.id.tv_title_text)).setText(R.string.wd_user_agreement);
        findViewById(R.id.tv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.wv_content);
        webView.loadDataWithBaseURL(null, getString(R.string.wd_user_agreement_html), "text/html", "utf-8", null);
    }
}
