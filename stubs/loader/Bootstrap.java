// Stands for Flutter's injector (instance() and its loader) and its Dart callback entrypoint.
package loader;

import android.content.res.AssetManager;

import flutterloader.LoaderState;

import io.flutter.view.FlutterCallbackInformation;

public final class Bootstrap {

    private static final Bootstrap INSTANCE = new Bootstrap(null, null, null, 0);

    public final LoaderState loader = new LoaderState();

    public final AssetManager assets;

    public final String bundlePath;

    public final FlutterCallbackInformation callback;

    public Bootstrap(AssetManager assets, String bundlePath, FlutterCallbackInformation callback, int apiLevel) {
        this.assets = assets;
        this.bundlePath = bundlePath;
        this.callback = callback;
    }

    public static Bootstrap instance() {
        return INSTANCE;
    }

}
