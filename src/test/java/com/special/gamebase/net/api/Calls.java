/*
 * Drives asynchronous GameApi calls to completion inside a test. run hands the request a callback
 * that records either outcome in a Result, then waits until done is set. reply and ok add
 * assertions on the error code and on the response's ret. login starts GameServer, logs in through
 * ok and stores the token and uid in LoginManager, so later calls in a test run as that user.
 */
package com.special.gamebase.net.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.special.TestSupport;
import com.special.gamebase.account.LoginManager;
import com.special.gamebase.net.model.BaseHttpResponse;
import com.special.gamebase.net.model.user.UserLoginResponse;
import com.special.stub.server.GameServer;

import java.util.function.Consumer;

/** Runs GameApi calls against the server stand-in and waits for their callback. */
public final class Calls {

    /**
     * Holds one call's outcome: success sets data and leaves code at 0; error sets code and msg
     * and leaves data null.
     */
    public static final class Result<T> {
        public boolean done;
        public T data;
        public int code;
        public String msg;
    }

    private Calls() {
    }

    public static <T> Result<T> run(Consumer<ApiCallback<T>> request) {
        final Result<T> r = new Result<>();
        request.accept(new ApiCallback<T>() {
            @Override
            public void onSuccess(T data) {
                // Success must be delivered on the main thread; a reply on any other thread fails
                // the test here.
                assertTrue("reply off the main thread", Looper.getMainLooper().isCurrentThread());
                r.data = data;
                r.done = true;
            }

            @Override
            public void onError(int code, String msg) {
                r.code = code;
                r.msg = msg;
                r.done = true;
            }
        });
        // Returns only after one of the two callbacks has set done.
        TestSupport.waitFor(() -> r.done);
        return r;
    }

    /** The reply of a call that must succeed, with the given ret. */
    public static <T extends BaseHttpResponse> T reply(int ret, Consumer<ApiCallback<T>> request) {
        Result<T> r = run(request);
        // An onError reply leaves code nonzero, so this fails first, with the error message,
        // before the null data would be dereferenced.
        assertEquals("onError " + r.msg, 0, r.code);
        // The ret in the response's common header must match the expected one; its msg becomes the
        // assertion message.
        assertEquals(r.data.getRespCommon().getMsg(), ret, r.data.getRespCommon().getRet());
        return r.data;
    }

    public static <T extends BaseHttpResponse> T ok(Consumer<ApiCallback<T>> request) {
        return reply(0, request);
    }

    /** Starts the stand-in and logs a new user in, keeping the session as the app does. */
    public static GameApi login() {
        GameServer.start();
        GameApi api = GameApi.getInstance();
        UserLoginResponse login = ok(api::login);
        // Kept in LoginManager as the app keeps them; UserSessionManagerTest shows that a token
        // the server does not know forces a new login.
        LoginManager.getInstance().setToken(login.getToken());
        LoginManager.getInstance().setUid(login.getUid());
        return api;
    }
}
