// Stands for AndroidX CallbackToFutureAdapter's Completer.
package completers;

public final class Completer {

    public final PendingFuture future = new PendingFuture();

    public boolean set(Object value) {
        return this.future.set(value);
    }

    public boolean setException(Throwable failure) {
        return this.future.setException(failure);
    }

}
