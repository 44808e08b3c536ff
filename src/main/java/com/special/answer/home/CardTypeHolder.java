package com.special.answer.home;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.special.answer.HomeActivity;

/**
 * 答题页的基类，保存卡片类型等全局状态
 * <p>
 * The statics are shared by the answer page, its dialogs and views: showCardType comes from the
 * "showCardType" extra of a new intent, and the page takes it as the card type it reports
 * (currentType, sourceType) when it resumes.
 */
public class CardTypeHolder extends Fragment {

    /** 外部指定要展示的卡片类型（来自intent的showCardType） */
    public static int showCardType = 0;
    /** 当前卡片类型，奖励弹窗埋点用 */
    public static int currentType = 0;
    /** 奖励来源类型，奖励弹窗埋点用 */
    public static int sourceType = 0;
    /** 首页模式：答题页不在HomeActivity的主界面里显示 */
    public static boolean isHomeMode = false;
    /** 隐藏答题项里的提现进度 */
    public static boolean hideWithdraw = false;

    protected HomeActivity homeActivity;
    protected Context appContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context.getApplicationContext();
        if (context instanceof HomeActivity) {
            homeActivity = (HomeActivity) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        currentType = showCardType;
        sourceType = showCardType;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        homeActivity = null;
    }
}
