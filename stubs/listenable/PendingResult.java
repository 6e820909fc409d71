// Stands for Guava's ListenableFuture.
package listenable;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface PendingResult extends Future<Object> {

    void addListener(Runnable listener, Executor executor);

}
