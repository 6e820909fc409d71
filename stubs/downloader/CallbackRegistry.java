// Stands for the background downloader plugin's callback holder.
package downloader;

import messaging.Channel;

import scopes.ScopeHandle;

public final class CallbackRegistry {

    public static final ScopeHandle scope = new ScopeHandle();

    public static volatile Channel channel;

}
