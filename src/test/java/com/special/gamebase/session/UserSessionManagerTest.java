/*
 * Checks that UserSessionManager.load logs in and fills UserInfoCache, and that a token the server
 * rejects leads to a new login as a different user whose info then fills the cache.
 */
package com.special.gamebase.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.special.TestSupport;
import com.special.gamebase.account.LoginManager;
import com.special.gamebase.cache.UserInfoCache;
import com.special.stub.server.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserSessionManagerTest {

    /**
     * Counts successful loads; load waits until the count passes its value before the call.
     */
    private int loaded;

    private void load() {
        final int before = loaded;
        UserSessionManager.getInstance().load(new UserSessionManager.OnSessionCallback() {
            @Override
            public void onSuccess() {
                loaded++;
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // Any failure fails the test with its code and message.
                throw new AssertionError(errorCode + " " + message);
            }
        });
        TestSupport.waitFor(() -> loaded > before);
    }

    @Test
    public void loadLogsInAndFillsTheCache() {
        GameServer.start();
        // Clearing first means the cached user can only come from this load.
        UserInfoCache.clear();
        load();
        String uid = LoginManager.getInstance().getUid();
        assertTrue(LoginManager.getInstance().getLoginTime() > 0);
        assertEquals(uid, UserInfoCache.get().getUser().getUser_id());

        // A session the server does not know leads to a fresh login.
        LoginManager.getInstance().setToken("stale");
        // GameServer never issued the token "stale", so this load must log in again.
        load();
        // The new login creates a different uid, and the cache follows it.
        assertNotEquals(uid, LoginManager.getInstance().getUid());
        assertEquals(LoginManager.getInstance().getUid(), UserInfoCache.get().getUser().getUser_id());
    }
}
