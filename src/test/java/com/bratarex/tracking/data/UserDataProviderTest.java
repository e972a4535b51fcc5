/*
 * Drives UserDataProvider through a dynamic-proxy API that counts every call in requests and
 * returns the next queued Observable. It checks that an IOException and a null response both
 * become NetworkConnectionException and that an err object becomes an ApiException. A fetched user
 * should not be requested again until clearCache. After clearing, a new subscriber should receive
 * nothing until the next fetch. A response still in flight when the cache is cleared should never
 * reach subscribers.
 */
package com.bratarex.tracking.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratarex.tracking.TestSupport;
import com.bratarex.tracking.api.MinutizerAppApiService;
import com.bratarex.tracking.api.model.User;
import com.bratarex.tracking.api.response.UserResponse;
import com.bratarex.tracking.error.ApiException;
import com.bratarex.tracking.error.NetworkConnectionException;
import com.bratarex.tracking.utils.SessionManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
public class UserDataProviderTest {
    /**
     * Answers are taken in queue order, one per API call; an empty queue makes poll return null.
     */
    private final Queue<Observable<UserResponse>> answers = new ConcurrentLinkedQueue<>();
    private final AtomicInteger requests = new AtomicInteger();

    @Test
    public void userIsFetchedOnceUntilClearedAndErrorsArePublished() throws Exception {
        UserDataProvider provider = new UserDataProvider(RuntimeEnvironment.getApplication(),
                new SessionManager(RuntimeEnvironment.getApplication()), fakeApi());
        List<Exception> errors = new CopyOnWriteArrayList<>();
        List<User> users = new CopyOnWriteArrayList<>();
        provider.getError().subscribe(errors::add);
        provider.getUserInfo().subscribe(users::add);

        answers.add(Observable.error(new IOException("no connection")));
        answers.add(Observable.just((UserResponse) null));
        answers.add(Observable.just(response("{\"err\":{\"code\":401,\"message\":\"Session expired\"}}")));
        // Each error is awaited before the next getUser, so every request consumes its own answer
        // in order; count copies i because the lambda needs an effectively final value.
        for (int i = 1; i <= 3; i++) {
            provider.getUser();
            int count = i;
            TestSupport.waitFor("error " + i, () -> errors.size() == count);
        }
        assertTrue(errors.get(0) instanceof NetworkConnectionException);
        assertTrue(errors.get(1) instanceof NetworkConnectionException);
        assertEquals("Session expired", ((ApiException) errors.get(2)).getErrorMessage());
        assertTrue(users.isEmpty());

        answers.add(Observable.just(response("{\"user\":{\"id\":\"101\",\"amount\":245.5}}")));
        provider.getUser();
        TestSupport.waitFor("user", () -> users.size() == 1);
        Thread.sleep(100); // the provider marks the user fetched just after handing it out
        provider.getUser();
        // Four requests means three failures plus one success; the fifth getUser reached no API.
        assertEquals(4, requests.get());
        assertEquals(1, users.size());

        provider.clearCache();
        List<User> late = new CopyOnWriteArrayList<>();
        provider.getUserInfo().subscribe(late::add);
        // After clearCache the provider replays no user to a new subscriber.
        assertTrue(late.isEmpty());
        answers.add(Observable.just(response("{\"user\":{\"id\":\"101\",\"amount\":248.0}}")));
        provider.getUser();
        TestSupport.waitFor("user again", () -> late.size() == 1);
        assertEquals(248.0, late.get(0).getUserBalance(), 0.001);
        // The first subscriber also gets the refetched user, which brings it to 2.
        assertEquals(2, users.size());
        assertEquals(5, requests.get());

        // A user still on its way when the cache is cleared, as at logout, is dropped, and the
        // next session asks for its own.
        provider.clearCache();
        PublishSubject<UserResponse> slow = PublishSubject.create();
        answers.add(slow);
        provider.getUser();
        // Waiting for the subject to have an observer ensures the provider has subscribed, so
        // clearCache below lands while the request is in flight.
        TestSupport.waitFor("the request", slow::hasObservers);
        provider.clearCache();
        slow.onNext(response("{\"user\":{\"id\":\"101\",\"amount\":250.0}}"));
        // This gives the late response time to be handled before the next request is queued.
        Thread.sleep(100);
        answers.add(Observable.just(response("{\"user\":{\"id\":\"102\",\"amount\":1.0}}")));
        provider.getUser();
        // users grows from 2 to 3 with id 102, so the 250.0 response was never published.
        TestSupport.waitFor("the next user", () -> users.size() == 3);
        assertEquals("102", users.get(2).getUserId());
    }

    private static UserResponse response(String json) {
        return new Gson().fromJson(json, UserResponse.class);
    }

    private MinutizerAppApiService fakeApi() {
        return (MinutizerAppApiService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{MinutizerAppApiService.class}, (proxy, method, args) -> {
                    requests.incrementAndGet();
                    return answers.poll();
                });
    }
}
