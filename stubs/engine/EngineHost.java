// Stands for the Flutter engine, a host: holds its code runner and runs nothing.
package engine;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;

import dart.CodeRunner;

public final class EngineHost {

    public final CodeRunner runner = new CodeRunner(new BinaryMessenger());

    public EngineHost(Context context, String[] arguments, boolean automaticallyRegisterPlugins) {
    }

}
