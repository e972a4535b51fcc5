package com.bratarex.tracking.screens.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bratarex.tracking.TestSupport;
import com.bratarex.tracking.app.Minutizer;
import com.bratarex.tracking.screens.loading.LoadingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Minutizer app;

    @Before
    public void setUp() {
        app = TestSupport.freshApp();
    }

    @Test
    public void loginWithRightPasswordGoesToLoading() {
        LoginActivity login = TestSupport.typeLogin(TestSupport.PAYEE, TestSupport.PAYEE_PASSWORD);
        Intent next = TestSupport.waitForStart(login);
        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
