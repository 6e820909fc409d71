// Stands for the Flutter engine, a host: holds its code runner and runs nothing.
package engine;

import android.content.Context;

import com.dexterous.flutterlocalnotifications.b_2;

import dart.CodeRunner;

public final class EngineHost {

    public final CodeRunner runner = new CodeRunner(new b_2());

    public EngineHost(Context context, String[] arguments, boolean automaticallyRegisterPlugins) {
    }

}
