/*
 * Keeps the last home tab index recorded, in one instance per process created on the first
 * getInstance. It reads 0 until recordTab is called.
 */
package com.special.answer.home;

/**
 * 记录首页当前选中的tab位置
 */
public class HomeTabTracker {

    private int currentTab = 0;

    public static HomeTabTracker getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final HomeTabTracker instance = new HomeTabTracker();
    }

    public void recordTab(int tab) {
        currentTab = tab;
    }

    public int getCurrentTab() {
        return currentTab;
    }
}
