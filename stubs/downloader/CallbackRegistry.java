// Stands for the background downloader plugin's callback holder.
package downloader;

import messaging.Channel;

public final class CallbackRegistry {

    public static volatile Channel channel;

}
