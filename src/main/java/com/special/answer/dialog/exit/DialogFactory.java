package com.special.answer.dialog.exit;

import androidx.fragment.app.FragmentActivity;

/**
 * 按挽留弹窗类型创建弹窗
 * <p>
 * The types are those of the configured order ExitDialogHelper walks: 1 entry (a task to try),
 * 2 withdraw, 3 daily cash, 4 red packet, 5 pending reward.
 */
public class DialogFactory {

    public static ExitDialogBase create(int type, FragmentActivity activity) {
        switch (type) {
            case 1:
                return new TaskDialog(activity);
            case 2:
                return new PrizeDialog(activity);
            case 3:
                return new DailyDialog(activity);
            case 4:
                return new RewardDialog(activity);
            case 5:
                return new DebrisDialog(activity);
            default:
                return null;
        }
    }
}
