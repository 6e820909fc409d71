// Stands for WorkManager's Logger tag maker.
package work;

public final class WorkLog {

    public static String tag(String name) {
        String tag = "WM-" + name;
        // Android's limit on a log tag's length is 23 characters.
        return tag.length() > 23 ? tag.substring(0, 23) : tag;
    }

}
