// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): called members only; no network.
package com.bytedance.msdk.api;

/** GroMore's error as handed to the app's load and show callbacks. */
public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
