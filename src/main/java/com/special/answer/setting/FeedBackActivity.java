/*
 * Collects feedback text and hands it to another app. A tap on submit trims the input and refuses
 * empty text with a toast. Otherwise it builds a plain-text share intent, with a subject of the
 * app name plus the feedback title, and opens a chooser.
 */
package com.special.answer.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.special.answer.R;
import com.special.utils.ToastUtils;

/**
 * "Help and feedback" from the task tab's settings: common questions, and a text box whose content
 * the user sends with an app of their choice (mail, chat).
 */
@Route(path = "/setting/FeedBackActivity")
public class FeedBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ((TextView) findViewById(R.id.tv_title_text)).setText(R.string.wd_feedback);
        findViewById(R.id.tv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final EditText feedbackEdit = findViewById(R.id.et_feedback);
        findViewById(R.id.tv_feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = feedbackEdit.getText().toString().trim();
                // The text is trimmed first, so input of only spaces counts as empty and the
                // screen stays open for editing.
                if (content.isEmpty()) {
                    ToastUtils.show(FeedBackActivity.this, getString(R.string.wd_feedback_empty));
                    return;
                }
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                // The subject and the chooser title are plain strings from resources, so they
                // follow the device language.
                send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + getString(R.string.wd_feedback));
                send.putExtra(Intent.EXTRA_TEXT, content);
                startActivity(Intent.createChooser(send, getString(R.string.wd_feedback_submit)));
                // The thanks toast and finish run as soon as the chooser opens, whether or not the
                // user goes on to send anything.
                ToastUtils.show(FeedBackActivity.this, getString(R.string.wd_feedback_thanks));
                finish();
            }
        });
    }
}
