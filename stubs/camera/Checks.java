// Stands for AndroidX's Preconditions.
package camera;

public final class Checks {

    public static void checkState(String message, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }

}
