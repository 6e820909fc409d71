// Stands for FirebaseApp.
package apps;

import firebase.AppRegistry;

public final class AppInstance {

    public final String name;

    public AppInstance(String name) {
        this.name = name;
    }

    public static AppInstance getInstance(String name) {
        AppInstance app = AppRegistry.instances.get(name);
        if (app == null) {
            throw new IllegalStateException("FirebaseApp with name " + name + " doesn't exist.");
        }
        return app;
    }

    /**
     * Only drops the app from the registry, whereas FirebaseApp.delete also marks the app deleted
     * and notifies its delete listeners.
     */
    public void delete() {
        AppRegistry.instances.remove(this.name);
    }

}
