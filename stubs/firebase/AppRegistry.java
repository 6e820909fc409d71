// Stands for Firebase's table of apps by name.
package firebase;

import java.util.HashMap;

import apps.AppInstance;

public final class AppRegistry {

    public static final HashMap<String, AppInstance> instances = new HashMap<>();

}
