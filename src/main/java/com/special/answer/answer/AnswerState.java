/*
 * One process-wide mutable instance holds the answer-page counters, money amounts in fen and the
 * daily withdraw data, read and written through public fields with no locking.
 */
package com.special.answer.answer;

import com.special.gamebase.net.model.withdraw.WithdrawInfo;

/**
 * 答题页面的内存状态：进度、余额和每日提现信息，由服务端结果更新。
 */
public class AnswerState {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final AnswerState INSTANCE = new AnswerState();

    //当前题目序号（从1开始）
    public int checkpoint = 1;
    //累计答对数
    public int rightCount;
    //连续答对数
    public int pairedCount;
    //下一个提现节点需要的答对数
    public int nextWithdrawNode;
    //下一个提现金额（分）
    public int nextWithdrawAmount;
    //今日答对数
    public int answerCount;
    //余额（分）
    public int balance;
    //每日提现：答对100题档位的金额与时间
    public int withdrawAmount100;
    public long withdrawTime100;
    //每日提现：答对200题档位的金额与时间
    public int withdrawAmount200;
    public long withdrawTime200;
    //提现红点
    public boolean cashReady;
    public boolean redDotShown;
    //退出挽留弹窗已展示次数
    public int retainShownCount;
    //最近一次提现结果
    public WithdrawInfo rewardInfo;

    public static AnswerState getInstance() {
        return INSTANCE;
    }
}
