package com.special.gamebase.net.api;

/**
 * The same callback as ApiCallback, under the name the typed callers use.
 */
public interface NetCallback<T> extends ApiCallback<T> {
}
