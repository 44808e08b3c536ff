package com.special.gamebase.net.api;

/**
 * Result of one GameApi request: exactly one of the two methods is called, on the main thread.
 * onError gets GameApi's own codes (50000, 50001, 50002, 50010); a reply's ret is left to onSuccess.
 */
public interface ApiCallback<T> {

    void onSuccess(T data);

    void onError(int code, String msg);
}
