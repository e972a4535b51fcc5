/*
 * Checks SessionManager on the Robolectric application context in three ways. One test covers the
 * values reported before any login. One covers how the expiry passed to saveSession, a count of
 * seconds since the epoch given as a string, decides whether the user counts as logged in. One
 * covers which stored values removeSession clears and which it keeps until removePhoneNumber runs.
 */
package com.bratarex.tracking.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bratarex.tracking.api.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {
    private final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());

    @Test
    public void defaultsBeforeAnyLogin() {
        assertFalse(session.isUserLoggedIn());
        // Joining the four strings checks that all are empty in one assertion. A null from any
        // getter would show up as "null" in the joined text and fail it.
        assertEquals("", session.getAccessToken() + session.getUserId() + session.getPhoneNumber() + session.getDomainName());
        assertNull(session.getDomainLabels());
        assertNull(session.getAppLinks());
        assertEquals(User.Type.OTHER, session.getUserType());
        assertFalse(session.isGsmTrackingEnabled());
        assertFalse(session.isPhoneVerified());
        assertFalse(session.getCallAlreadyStarted());
        // The first-launch GSM tracking prompt defaults to true and stays false once it has been
        // set to false.
        assertTrue(session.shouldShowFirstGsmTracking());
        session.setShowFirstLaunchGsmTracking(false);
        assertFalse(session.shouldShowFirstGsmTracking());
    }

    @Test
    public void loginLastsUntilTheExpireTimeInSeconds() {
        // Expiry is in seconds, so the clock in milliseconds is divided by 1000. An expiry 60
        // seconds ahead counts as logged in, and one 60 seconds behind does not.
        long nowSeconds = System.currentTimeMillis() / 1000;
        session.saveSession("token", "anna.model", "secret", String.valueOf(nowSeconds + 60));
        assertTrue(session.isUserLoggedIn());
        // Spaces around the number must still be accepted. A non-numeric expiry such as
        // "tomorrow", or an empty token with a future expiry, must each count as logged out.
        session.saveSession("token", "anna.model", "secret", " " + (nowSeconds + 60) + " ");
        assertTrue(session.isUserLoggedIn());
        session.saveSession("token", "anna.model", "secret", String.valueOf(nowSeconds - 60));
        assertFalse(session.isUserLoggedIn());
        session.saveSession("token", "anna.model", "secret", "tomorrow");
        assertFalse(session.isUserLoggedIn());
        session.saveSession("", "anna.model", "secret", String.valueOf(nowSeconds + 60));
        assertFalse(session.isUserLoggedIn());
    }

    @Test
    public void removeSessionKeepsTheLoginIdAndThePhone() {
        session.saveSession("token", "anna.model", "secret", String.valueOf(System.currentTimeMillis() / 1000 + 60));
        session.setDomainName("Demo Network");
        session.setUserId("101");
        session.setUserType(User.Type.PAYEE);
        session.setGsmTrackingEnabled(true);
        session.setUserLoginId("101");
        session.setPhoneNumber("+447700900456");
        session.setLocalPhoneNumber("7700900456");
        session.setCountryName("United Kingdom");
        session.setPhoneVerified(true);

        // removeSession has to clear the token, user name, password, domain, user id, user type
        // and GSM flag. It keeps the login id, both phone numbers, the country and the verified
        // flag, so a later login still knows the phone.
        session.removeSession();
        assertFalse(session.isUserLoggedIn());
        // Same empty-string join as above, so a getter that returns null also fails the check.
        assertEquals("", session.getAccessToken() + session.getUserName() + session.getPassword()
                + session.getDomainName() + session.getUserId());
        assertEquals(User.Type.OTHER, session.getUserType());
        assertFalse(session.isGsmTrackingEnabled());
        assertEquals("101", session.getUserLoginId());
        assertEquals("+447700900456", session.getPhoneNumber());
        assertEquals("7700900456", session.getLocalPhoneNumber());
        assertEquals("United Kingdom", session.getCountryName());
        assertTrue(session.isPhoneVerified());

        // removePhoneNumber clears both the international number and the local one.
        session.removePhoneNumber();
        assertEquals("", session.getPhoneNumber() + session.getLocalPhoneNumber());
    }
}
