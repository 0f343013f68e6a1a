package com.zenviria.mobilesdk;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginJobsTest extends SdkTestBase {

    @Test
    public void initThenGuestLoginFastRegisters() {
        startGame();
        assertTrue(game.callbacks.contains("onInitResult true"));
        API.getInstance().gameLogin(game);
        awaitCallback("onLoginResult");
        assertEquals(1, requests("/user/auth/fast-register").size());
    }
}
