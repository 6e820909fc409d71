// Stands for the Flutter engine's table of registered Dart callbacks.
package io.flutter.view;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FlutterCallbackInformation {

    /** The registered callbacks by their raw handle. */
    public static final Map<Long, FlutterCallbackInformation> callbacks = new ConcurrentHashMap<>();

    public static FlutterCallbackInformation lookupCallbackInformation(long handle) {
        return callbacks.get(handle);
    }

}
