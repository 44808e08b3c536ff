/*
 * Asks for the phone-state permission in a dialog that the back key cannot close. Both buttons
 * dismiss it and mark first launch done in AnswerPrefs. Only the grant button then requests
 * READ_PHONE_STATE, and the answer comes back to the activity's permission-result callback under
 * this request code.
 */
package com.special.answer.dialog;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.special.answer.R;
import com.special.answer.config.AnswerPrefs;

/**
 * 首次启动的权限说明弹窗。授权走请求码 19，两种选择都记为已处理，不再弹出。
 */
public class PermissionDialog extends BaseDialog {

    private static final int REQUEST_CODE = 19;

    public PermissionDialog(@NonNull Activity activity) {
        super(activity);
        // Back cannot close it, so the dialog ends only through one of its two buttons.
        setCancelable(false);
    }

    @Override
    public void show() {
        View view = inflateView(R.layout.answer_dialog_common);
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText("权限申请");
        ((TextView) view.findViewById(R.id.tv_dialog_message)).setText("为保障账号安全和奖励正常到账，需要获取设备信息权限");
        TextView grant = view.findViewById(R.id.tv_dialog_confirm);
        grant.setText("去授权");
        grant.setOnClickListener(v -> {
            dismiss();
            // The flag is written before the system prompt appears, so it is saved even if the
            // prompt is never answered.
            AnswerPrefs.getInstance().setFirstLaunchDone(true);
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE);
        });
        TextView later = view.findViewById(R.id.tv_dialog_cancel);
        later.setVisibility(View.VISIBLE);
        later.setText("暂不");
        later.setOnClickListener(v -> {
            dismiss();
            AnswerPrefs.getInstance().setFirstLaunchDone(true);
        });
        setContentView(view);
        // This must be super.show(): calling show() here would re-enter this override without end.
        super.show();
    }
}
