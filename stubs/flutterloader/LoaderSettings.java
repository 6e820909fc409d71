// Stands for Flutter's loader settings: the bundle path is the assets folder.
package flutterloader;

public final class LoaderSettings {

    public final String bundlePath = "flutter_assets";

}
