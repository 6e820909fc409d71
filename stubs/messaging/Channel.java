// Stands for Flutter's MethodChannel: its messenger and name.
package messaging;

import io.flutter.plugin.common.BinaryMessenger;

public final class Channel {

    public final BinaryMessenger messenger;

    public final String name;

    public Channel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

}
