package com.special.answer.dialog.exit;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;


import com.special.answer.R;
import com.special.answer.callback.DialogCallback;

/**
 * The one layout all exit retain dialogs share: a title, a message, the action button, a quit
 * button and a close button. The action button reports onAction, quit reports onClose, and the
 * close button or the back key report onCancel; each one closes the dialog first.
 */
abstract class RetainDialog extends ExitDialogBase {

    RetainDialog(Activity activity) {
        super(activity);
    }

    /** The title. */
    abstract String getTitle();

    /** The message under the title. */
    abstract String getMessage();

    /** The text of the action button. */
    abstract String getAction();

    @Override
    public void show(final DialogCallback dialogCallback) {
        View view = inflateView(R.layout.exit_retain_dialog);
        ((TextView) view.findViewById(R.id.tv_exit_title)).setText(getTitle());
        ((TextView) view.findViewById(R.id.tv_exit_message)).setText(getMessage());
        TextView action = view.findViewById(R.id.tv_exit_action);
        action.setText(getAction());
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                dialogCallback.onAction(RetainDialog.this);
            }
        });
        view.findViewById(R.id.tv_exit_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                dialogCallback.onClose(RetainDialog.this);
            }
        });
        view.findViewById(R.id.tv_exit_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogCallback.onCancel(RetainDialog.this);
            }
        });
        setCanceledOnTouchOutside(false);
        setContentView(view);
        show();
    }

    String text(int resId, Object... args) {
        return activity.getString(resId, args);
    }
}
