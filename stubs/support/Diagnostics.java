// Stands for CameraX's thread check and logger.
package support;

import android.os.Looper;
import android.util.Log;

public final class Diagnostics {

    public static void checkThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }

    /**
     * Logs unconditionally, unlike CameraX's level-checked Logger.
     */
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

}
