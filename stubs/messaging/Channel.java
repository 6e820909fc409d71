// Stands for Flutter's MethodChannel: its messenger and name.
package messaging;

import com.dexterous.flutterlocalnotifications.b_2;

public final class Channel {

    public final b_2 messenger;

    public final String name;

    public Channel(b_2 messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

}
