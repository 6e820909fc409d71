// Stands for Flutter's FlutterLoader.
package flutterloader;

public final class LoaderState {

    public final LoaderSettings settings = new LoaderSettings();

}
