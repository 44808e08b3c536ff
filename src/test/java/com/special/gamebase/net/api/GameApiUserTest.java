/*
 * Tests GameApi's login caching, user info, platform binding and its mapping of failures to error
 * codes. The session sits in LoginManager and the gamebase_login preferences; backdating
 * login_time forces a new login request. The error tests swap api.service for an ApiService aimed
 * at a local port to get 50002 and 50000, and drop the active network to get 50010.
 */
package com.special.gamebase.net.api;

import static com.special.gamebase.net.api.Calls.ok;
import static com.special.gamebase.net.api.Calls.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.special.base.application.BaseApplication;
import com.special.gamebase.account.LoginManager;
import com.special.gamebase.net.model.BaseHttpResponse;
import com.special.gamebase.net.model.user.UserInfoResponse;
import com.special.gamebase.net.model.user.UserLoginResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class GameApiUserTest {

    @Test
    public void loginIsNewThenCachedForSevenDays() {
        GameApi api = Calls.login();
        String uid = LoginManager.getInstance().getUid();
        String token = LoginManager.getInstance().getToken();
        // Logging in records a nonzero login time.
        assertNotEquals(0L, LoginManager.getInstance().getLoginTime());

        // Inside the window the stored session comes back at once, without a request.
        Calls.Result<UserLoginResponse> cached = new Calls.Result<>();
        // A bare callback instead of Calls.run, so reading cached.data right after login returns
        // shows the stored session is delivered synchronously.
        api.login(new ApiCallback<UserLoginResponse>() {
            @Override
            public void onSuccess(UserLoginResponse data) {
                cached.data = data;
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        assertEquals(token, cached.data.getToken());
        assertEquals(uid, cached.data.getUid());

        // Past seven days the stored token logs the same user in again, with a new token.
        BaseApplication.getContext().getSharedPreferences("gamebase_login", Context.MODE_PRIVATE).edit()
                .putLong("login_time", System.currentTimeMillis() - 8L * 24 * 3600 * 1000).apply();
        UserLoginResponse fresh = ok(api::login);
        assertEquals(uid, fresh.getUid());
        // Same uid, but a new token.
        assertNotEquals(token, fresh.getToken());
    }

    @Test
    public void userInfoBindPlatformAndBaseResponse() {
        GameApi api = Calls.login();
        UserInfoResponse info = ok(api::getUserInfo);
        assertEquals(LoginManager.getInstance().getUid(), info.getDataBean().getUser().getUser_id());
        // A new user has balance 0, checkpoint 1 and an active seven-day task.
        assertEquals(0, info.getDataBean().getAccountBean().getBalance());
        assertEquals(1, info.getDataBean().getAnswerBean().getCheckpoint());
        assertTrue(info.getDataBean().getTasks().getTask_7_day_new_user().isIs_active());

        UserLoginResponse bound = ok(cb -> api.bindPlatform("code1", "wx", cb));
        assertEquals(LoginManager.getInstance().getUid(), bound.getUid());
        // An empty code gets ret 1.
        Calls.reply(1, (ApiCallback<UserLoginResponse> cb) -> api.bindPlatform("", "wx", cb));

        ok(api::getBaseResponse);
    }

    @Test
    public void noNetworkGives50010AndToast() {
        GameApi api = Calls.login();
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the call ends in onError with 50010 and the network-failure
        // toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        Calls.Result<BaseHttpResponse> r = run(api::getBaseResponse);
        assertEquals(50010, r.code);
        assertEquals("网络连接失败，请检查网络...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replyWithoutBodyGives50002AndNoServerGives50000() throws Exception {
        GameApi api = Calls.login();
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            // Status 500 with length -1 sends no body; GameApi reports such a reply as 50002 with
            // null data.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        empty.start();
        try {
            // The field is package-visible, so this test can point GameApi at the local server.
            api.service = service(empty.getAddress().getPort());
            Calls.Result<BaseHttpResponse> r = run(api::getBaseResponse);
            assertEquals(50002, r.code);
            assertNull(r.data);
        } finally {
            empty.stop(0);
        }

        int closed;
        // Binding port 0 picks a free port; once the socket is closed nothing listens there, so
        // the connection fails and gives 50000.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        api.service = service(closed);
        try {
            assertEquals(50000, run(api::getBaseResponse).code);
        } finally {
            // Puts back the service a new GameApi builds, so later calls on the shared instance do
            // not hit the closed port.
            api.service = new GameApi().service;
        }
    }

    /**
     * Builds an ApiService with Gson conversion, pointed at the given local port.
     */
    private static ApiService service(int port) {
        return new Retrofit.Builder().baseUrl("http://127.0.0.1:" + port + "/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
    }
}
