package com.special.answer.callback;

/**
 * Hears the lucky red packet popup: closed with its X, or opened (an ad is about to start).
 */
public interface RandomRedPackageListener {
    void onClose();

    void onOpen();
}
