package com.solmefen.yiddcustomer;

import static org.junit.Assert.assertTrue;


import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stub.StubServer;

/** Test help: the stand-in server, and waiting for answers that arrive on the main looper. */
public final class Net {

    /** Starts the stand-in server (once per JVM) and points the app's addresses and RSA key at it. */
    public static StubServer server() {
        return StubServer.start();
    }

    /** Runs the main looper until the condition holds (the app's callbacks come back on it). */
    public static void until(BooleanSupplier condition) {
        // A 15-second deadline. After it, the last check decides the result.
        long end = System.currentTimeMillis() + 15000;
        boolean holds;
        // The condition is checked before each idle, so one that already holds costs nothing.
        // `holds` keeps the last result for the assert.
        while (!(holds = condition.getAsBoolean()) && System.currentTimeMillis() < end) {
            // Runs the queued main-looper tasks where the callbacks land. The sleep gives the
            // network threads time.
            ShadowLooper.shadowMainLooper().idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt turns into a test failure.
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", holds);
    }

    /** Makes a call through a YDDNetworkListener and waits until it finishes. */
    public static <T> Answer<T> call(Consumer<YDDNetworkListener<T>> request) {
        Answer<T> answer = new Answer<>();
        request.accept(answer);
        // Waits for onFinished, which comes on success and failure alike. After a failure, data is
        // null and failure holds the message.
        until(() -> answer.finished);
        return answer;
    }

    public static final class Answer<T> implements YDDNetworkListener<T> {
        public RemoteReturnData<T> data;
        public String failure;
        public boolean finished;

        @Override
        public void onSuccess(RemoteReturnData<T> returnData) {
            data = returnData;
        }

        @Override
        public void onFailure(String error) {
            failure = error;
        }

        @Override
        public void onFinished() {
            finished = true;
        }
    }

    private Net() {
    }
}
