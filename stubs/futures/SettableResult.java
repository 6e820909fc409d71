// Stands for AndroidX futures' SettableFuture; hands on to the JDK's CompletableFuture.
package futures;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import com.google.common.util.concurrent.ListenableFuture;

public class SettableResult extends CompletableFuture<Object> implements ListenableFuture<Object> {

    /** What the future ended with: the result, or a CancelledState once cancelled. */
    public volatile Object value;

    public synchronized boolean set(Object value) {
        if (isDone()) {
            return false;
        }
        this.value = value;
        return complete(value);
    }

    public synchronized boolean setException(Throwable failure) {
        return completeExceptionally(failure);
    }

    public boolean setFuture(ListenableFuture<?> future) {
        future.addListener(() -> {
            try {
                set(future.get());
            } catch (CancellationException exception) {
                cancel(false);
            } catch (Exception exception) {
                setException(exception instanceof ExecutionException ? exception.getCause() : exception);
            }
        }, Runnable::run);
        // Gives true even when this future is already done, and cancelling this future leaves the
        // given one running; AndroidX gives false then and passes the cancellation on.
        return true;
    }

    @Override
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        if (isDone()) {
            return false;
        }
        this.value = new CancelledState();
        return super.cancel(mayInterruptIfRunning);
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        whenComplete((result, failure) -> executor.execute(listener));
    }

}
