// Stands for the Firebase messaging plugin's background service and executor; the Dart isolate behind them is a host.
package io.flutter.plugins.firebase.messaging;

import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public final class FlutterFirebaseMessagingBackgroundService {

    public static final FlutterFirebaseMessagingBackgroundService flutterBackgroundExecutor = new FlutterFirebaseMessagingBackgroundService();

    /** The message intents taken for the background handler. */
    public final List<Intent> messages = new CopyOnWriteArrayList<>();

    public void executeDartCallbackInBackgroundIsolate(Intent intent, CountDownLatch latch) {
        this.messages.add(intent);
        if (latch != null) {
            latch.countDown();
        }
    }

}
