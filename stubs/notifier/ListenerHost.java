// Stands for a host whose listeners get its state.
package notifier;

public final class ListenerHost {

    public volatile Object state;

    public ListenerHost(Object state) {
        this.state = state;
    }

}
