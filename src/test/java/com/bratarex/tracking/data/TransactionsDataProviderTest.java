/*
 * Checks TransactionsDataProvider from the application's component against the BackendServer. A
 * request before login should publish the server's ApiException on the error stream, and a
 * logged-in request should publish the first page. With the server stopped, a page already read
 * should be re-published synchronously as the same object, while an unread page or a cleared cache
 * should give a NetworkConnectionException. tearDown starts the server again, because this test
 * stops it.
 */
package com.bratarex.tracking.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bratarex.tracking.TestSupport;
import com.bratarex.tracking.api.model.TransactionInfo;
import com.bratarex.tracking.error.ApiException;
import com.bratarex.tracking.error.NetworkConnectionException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TransactionsDataProviderTest {
    /** Leaves the stand-in listening for the tests after this one. */
    @After
    public void tearDown() {
        BackendServer.start();
    }

    @Test
    public void pagesAreCachedUntilClearedAndFailuresReachTheErrorStream() {
        // TestSupport.freshApp() provides the application whose component builds the provider, so
        // the provider uses the app's own API client.
        TransactionsDataProvider provider = TestSupport.freshApp().getAppComponent().transactionsDataProvider();
        List<TransactionInfo> pages = new CopyOnWriteArrayList<>();
        List<Exception> errors = new CopyOnWriteArrayList<>();
        provider.getTransactionData().subscribe(pages::add);
        provider.getError().subscribe(errors::add);

        // Not logged in: the server's own error comes through.
        provider.getTransactionData(1);
        // Errors and pages arrive asynchronously, so each check waits by polling instead of
        // asserting right away.
        TestSupport.waitFor("the server's error", () -> errors.size() == 1);
        assertEquals("Your session has expired, please log in again", ((ApiException) errors.get(0)).getErrorMessage());
        assertTrue(pages.isEmpty());

        TestSupport.loginPayee();
        provider.getTransactionData(1);
        TestSupport.waitFor("the first page", () -> pages.size() == 1);
        // After loginPayee the first page reports the server's 13 transactions.
        assertEquals(13, pages.get(0).getTotalNumberOfTransactions());

        // Without the server, a page already read still comes from the cache...
        BackendServer.stop();
        provider.getTransactionData(1);
        // There is no wait here: the assertion right after the call requires a cached page to be
        // published before getTransactionData returns.
        assertEquals(2, pages.size());
        // assertSame shows that the cached object itself is sent again, not a new copy.
        assertSame(pages.get(0), pages.get(1));
        // ...and anything else is a network error, also after clearing the cache.
        provider.getTransactionData(2);
        TestSupport.waitFor("the network error", () -> errors.size() == 2);
        provider.clearCache();
        // The cleared cache forces page 1 back to the network, which is down, so a third error is
        // expected.
        provider.getTransactionData(1);
        TestSupport.waitFor("the network error after clearing", () -> errors.size() == 3);
        assertTrue(errors.get(1) instanceof NetworkConnectionException);
        assertTrue(errors.get(2) instanceof NetworkConnectionException);
        // Failed requests publish nothing on the page stream.
        assertEquals(2, pages.size());
    }
}
