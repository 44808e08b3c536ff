/*
 * Picks at most one retention dialog to show when the user tries to leave, walking a configured
 * comma-separated list of dialog type codes in round-robin order. showNextPopup reads the order
 * string from config and the saved start position from prefs, re-parses the list when needed, then
 * scans from the saved position to the end and wraps to the start. Each type has its own
 * eligibility check built on shared limits. The chosen dialog is built by DialogFactory and shown
 * through showExitDialog, which wires up reporting and navigation callbacks, and the slot after
 * the last one tried is saved for the next call.
 */
package com.special.answer.dialog.exit;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.special.answer.answer.AnswerState;
import com.special.answer.answer.AnswerViewModel;
import com.special.answer.answer.DailyWithdrawView;
import com.special.answer.callback.DialogCallback;
import com.special.answer.config.AnswerConfig;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.launcher.DialogLauncher;
import com.special.answer.report.AnswerEventBuilder;
import com.special.app.AppUtils;
import com.special.common.util.ActivityUtils;
import com.special.utils.Logger;

import java.util.ArrayList;

public class ExitDialogHelper {

    /**
     * Index of the slot last tried by showFromOrder; showNextPopup advances it by one, wrapping to
     * 0, and persists it as the next start position.
     */
    private  int curPos = 0; // 标记当前正在执行的下一个弹窗

    /**
     * Parsed dialog type codes; null until the first parse, kept across calls and rebuilt only
     * when showNextPopup decides a re-parse is needed.
     */
    private ArrayList<Integer> orderList;


    /**
     * 判断弹窗总开关等基础数据
     */
    private boolean canShowDialog() {
        // Shared gate for every dialog type: the game entry switch must be on, there must be fewer
        // than 200 answers, and fewer retention dialogs shown than the configured daily limit.
        // retainShownCount rises by one in showExitDialog, so each shown dialog counts toward that
        // limit.
        if (!AppUtils.isBaoquGameEntryEnable()) {
            Logger.log("ExitDialogHelper","getShowDialog isBaoquGameEntryEnable is false");
            return false;
        }
        int retainDailyLimit = AnswerConfig.getRetainDialogDailyLimit();
        //挽留弹窗每日次数限制
        if (AnswerState.getInstance().answerCount >= 200 || AnswerState.getInstance().retainShownCount >= retainDailyLimit) {
            return false;
        }
        return true;
    }

    /**
     * 判断当前条件是否可启动试玩入口弹窗（引导提现）
     * @return bool
     */
    private boolean canShowEntryDialog() {
        if (!AnswerConfig.isEntryDialogEnabled()) {
            return false;
        }
        if (!canShowDialog()) {
            return false;
        }
        return true;
    }
    /**
     * 判断当前条件是否可启动领提现弹窗
     * @return boolean
     */
    private boolean canShowWithdrawDialog() {
        if (!AnswerConfig.isWithdrawDialogEnabled()) {
            return false;
        }
        if (!canShowDialog()) {
            return false;
        }
        if (isDailyWithdrawDone()) {
            return false;
        }
        // Shown only when prefs record at least one withdraw.
        return (AnswerPrefs.getInstance().getWithdrawCount() > 0);
    }

    /**
     * 判断当前是否可启动每日领现金x次弹窗
     * @return  true or false
     */
    private boolean canShowDailyDialog() {
        if (!canShowDialog()) {
            return false;
        }
        if (isDailyWithdrawDone()) {
            return false;
        }

        // Eligible only for a money-answer count from 0 through 19; a negative count, or 20 and
        // above, hides this dialog.
        if (AnswerPrefs.getInstance().getAnswerMoneyCount() < 0
                || AnswerPrefs.getInstance().getAnswerMoneyCount() >= 20) {
            return false;
        }
        return true;
    }

    /**
     * 判断当前条件是否可启动领红包弹窗
     * @return boolean
     */
    private boolean canShowRedPacketDialog() {
        if (!canShowDialog()) {
            return false;
        }
        if (isDailyWithdrawDone()) {
            return false;
        }
        return (AnswerPrefs.getInstance().getRedPacketCount() > 0);
    }


    /**
     * 是否有待发放的收益
     */
    private boolean hasPendingReward() {
        return AnswerPrefs.getInstance().getPendingRewardCount() > 0;
    }

    private boolean isDailyWithdrawDone() {
        // True if either daily withdraw status equals 2; types 2, 3 and 4 are hidden once that
        // holds, while types 1 and 5 do not check it.
        int status100 = DailyWithdrawView.getDailyStatus100();
        int status200 = DailyWithdrawView.getDailyStatus200();
        if (status100 == 2 || status200 == 2) {
            return true;
        }
        return false;
    }



    public boolean showNextPopup(final FragmentActivity activity) {


        // The config order decides which dialogs are tried; the copy in prefs is used only to
        // detect a change since the last call.
        String order = AnswerConfig.getRetainPopOrder();
        String curPopOrder = AnswerPrefs.getInstance().getRetainPopOrder();
        int newPos = AnswerPrefs.getInstance().getRetainPopPosition();

        boolean needInit = false; //是否继续走重置解析逻辑
        boolean hasNew = false;  //是否更新了优先级
        // A re-parse is needed when nothing has been parsed yet in this instance, or when the
        // saved position does not fit the current list.
        if (orderList == null || orderList.size() <= 0) {
               needInit = true;
        }
        if (newPos < 0) {
            newPos = 0;
        }
        if (!needInit && (orderList == null || newPos >= orderList.size())) {
            needInit = true;
        }

        // A new non-empty config order is stored and restarts the rotation at slot 0, so switching
        // from "1,2,3,4" to "3,1" begins with type 3.
        if (!TextUtils.isEmpty(order) && !order.equals(curPopOrder)) {
               AnswerPrefs.getInstance().setRetainPopOrder(order);
               needInit = true;
               hasNew = true;
        }
        // 新回合开始 重置弹窗执行位
        if (hasNew) {
            newPos = 0;
        }

        if (needInit) {
           // An empty or malformed order, such as "1, 2" whose " 2" fails Integer.valueOf, falls
           // back to types 1 to 4 in ascending order.
           if (!parseOrder(order)) {
               Logger.log("RetainPopOrder","parseRatainPopOrder \u89e3\u6790\u5931\u8d25\uff0c\u7528\u9ed8\u8ba4\u503c\u91cd\u65b0\u89e3\u6790");
               order = "1,2,3,4";
               parseOrder(order);
           }
           // A position saved under a longer earlier order may lie past the end of this list.
           if (newPos >= orderList.size()) {
               newPos = 0;
           }
        }

        Logger.log("RetainPopOrder","order: " + order + " mRatainPopOrderList: " + orderList.toString() + "curPos :" + newPos);

        //解析弹窗顺序后
        //更新启动位置
        boolean showed = false;
        if (newPos == -1) {
            Logger.log("RetainPopOrder","\u6ca1\u6709\u627e\u5230\u5408\u9002\u7684\u5f39\u7a97");
            showed = false;
        } else {
            // The scan runs from the saved slot to the end, then from 0 up to but not including
            // that slot, so each slot is tried once. With list 1,2,3,4 and saved position 2, the
            // tries go 3, 4, 1, 2; if type 4 shows, curPos is 3, becomes 4, wraps to 0, and 0 is
            // saved.
            showed = showFromOrder(newPos, orderList.size(), activity);

            //没有启动弹窗，需要从头再次启动一次
            if (!showed) {
                showed = showFromOrder(0, newPos, activity);
            }
        }
        // 为下一次启动调整好位置
        curPos++;
        // When nothing is shown, curPos ends on the slot just before the start, so the saved
        // position comes out unchanged.
        if (curPos >= orderList.size()) {
            curPos = 0;
        }

        AnswerPrefs.getInstance().setRetainPopPosition(curPos);
        return showed;
    }

    /**
     * Tries slots from start to end-1 in order, recording each in curPos. The first slot whose
     * eligibility check passes ends the scan with the result of creating and showing that dialog,
     * even when that result is false. Unknown codes are skipped.
     */
    private boolean showFromOrder(int start, int end, FragmentActivity activity) {
        for (int index = start; index < end; index++) {
            int type = orderList.get(index);
            // 尝试启动的当前弹窗位置
            curPos = index;
            switch (type) {
                case 1:
                    if (canShowEntryDialog()) {
                        return showDialogOfType(activity, 1);
                    }
                    break;
                case 2:
                    if (canShowWithdrawDialog()) {
                        return showDialogOfType(activity, 2);
                    }
                    break;
                case 3:
                    if (canShowDailyDialog()) {
                        return showDialogOfType(activity, 3);
                    }
                    break;
                case 4:
                    if (canShowRedPacketDialog()) {
                        return showDialogOfType(activity, 4);
                    }
                    break;
                case 5:
                    if (canShowDialog() && hasPendingReward()) {
                        return showDialogOfType(activity, 5);
                    }
                    break;
                default:
            }
        }

        return false;
    }


    private boolean showDialogOfType(FragmentActivity activity, int type) {
        // DialogFactory may return null for a type, which yields false here.
        ExitDialogBase exitDialogBase = DialogFactory.create(type, activity);
        if (exitDialogBase != null) {
            return  showExitDialog(activity, exitDialogBase);
        }
        return false;
    }

    private boolean parseOrder(String order) {
        if (TextUtils.isEmpty(order)||order.length()<=0) {
            Logger.log("RetainPopOrder","parseRatainPopOrder order is empty: " +order);
            return false;
        }

        if (orderList==null) {
            orderList = new ArrayList<>();
        }
        // The list is cleared before the input is validated, so a failed parse leaves it empty or
        // partly filled; showNextPopup then parses the default order over it.
        orderList.clear();
        String[] orderItems = order.split(",");
        if (orderItems == null || orderItems.length <= 0) {
            Logger.log("RetainPopOrder","parseRatainPopOrder order format error: " +order);
            return false;
        }

        try {
            for (int index = 0; index < orderItems.length ; index++) {
                orderList.add(Integer.valueOf(orderItems[index]));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("RetainPopOrder","parseRatainPopOrder orderItem format error: " +order);
            return false;
        }

        return true;
    }


    public boolean showExitDialog(final FragmentActivity activity, ExitDialogBase dialog) {

        // Returns true as soon as show is called; the user's later choice arrives through the
        // callbacks below.
        if (dialog == null || ActivityUtils.isActivityInvalid(activity)) {
            Logger.log("RetainPopOrder","showExitDialog error dialog is null or activity is destroyed");
            return false;
        }

        dialog.show(new DialogCallback() {
            @Override
            public void onAction(ExitDialogBase dialog) {
                // Each dialog's main button reports action 9 with its pop-up type code and then
                // opens that dialog's follow-up. The daily dialog dispatches a showDailyDialog
                // request through the activity's view model, the next three launch DialogLauncher
                // games, and the debris dialog opens the collection screen for a result with
                // request code 666.
                if (dialog instanceof DailyDialog) {
                    new AnswerEventBuilder()
                            .setAction((byte) 9)
                            .setPopUpType((byte) 1)
                            .report();
                    AnswerViewModel viewModel = AnswerViewModel.obtain(activity);
                    if (viewModel != null) {
                        Bundle bundle = viewModel.buildParams("showDailyDialog");
                        bundle.putInt("key_params_1", 3);
                        viewModel.dispatch(bundle);
                    }
                } else if (dialog instanceof TaskDialog) {
                    new AnswerEventBuilder()
                            .setAction((byte) 9)
                            .setPopUpType((byte) 2)
                            .report();
                    DialogLauncher.getInstance().launch(activity, 99, 5, DialogLauncher.GAME_RAIN);
                } else if (dialog instanceof PrizeDialog) {
                    new AnswerEventBuilder()
                            .setAction((byte) 9)
                            .setPopUpType((byte) 4)
                            .report();
                    DialogLauncher.getInstance().launch(activity, 99, 3, DialogLauncher.GAME_CASH_CARD);
                } else if (dialog instanceof RewardDialog) {
                    new AnswerEventBuilder()
                            .setAction((byte) 9)
                            .setPopUpType((byte) 3)
                            .report();
                    DialogLauncher.getInstance().launch(activity, 99, 3, DialogLauncher.GAME_SCRATCH);
                } else if (dialog instanceof DebrisDialog) {

                    new AnswerEventBuilder()
                            .setAction((byte) 9)
                            .setPopUpType((byte) 5)
                            .report();

                    Postcard postcard = ARouter.getInstance().build("/answer/CollectDebrisActivity");
                    postcard.withByte("from", (byte) 2);
                    postcard.navigation(activity, 666);
                }
            }

            @Override
            public void onClose(ExitDialogBase dialog) {
                // Closing reports action 10 and finishes the host activity, so the exit the dialog
                // interrupted goes ahead; cancelling only reports action 11 and leaves the
                // activity open.
                reportDialogEvent(dialog, (byte) 10);
                activity.finish();
            }

            @Override
            public void onCancel(ExitDialogBase dialog) {
                reportDialogEvent(dialog, (byte) 11);
            }
        });
        //挽留弹窗曝光
        reportDialogEvent(dialog, (byte) 8);
        AnswerState.getInstance().retainShownCount++;
        return true;
    }

    private void reportDialogEvent(ExitDialogBase dialog, byte action) {
        // Maps each dialog class to its pop-up type code: DailyDialog 1, TaskDialog 2,
        // RewardDialog 3, PrizeDialog 4, DebrisDialog 5; any other class reports nothing.
        if (dialog instanceof DailyDialog) {
            new AnswerEventBuilder()
                    .setAction(action)
                    .setPopUpType((byte) 1)
                    .report();
        } else if (dialog instanceof TaskDialog) {
            new AnswerEventBuilder()
                    .setAction(action)
                    .setPopUpType((byte) 2)
                    .report();
        } else if (dialog instanceof PrizeDialog) {
            new AnswerEventBuilder()
                    .setAction(action)
                    .setPopUpType((byte) 4)
                    .report();
        } else if (dialog instanceof RewardDialog) {
            new AnswerEventBuilder()
                    .setAction(action)
                    .setPopUpType((byte) 3)
                    .report();
        } else if (dialog instanceof DebrisDialog) {
            new AnswerEventBuilder()
                    .setAction(action)
                    .setPopUpType((byte) 5)
                    .report();
        }
    }



}
