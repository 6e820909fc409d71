// Stands for kotlinx-coroutines' CompletableDeferred; hands on to it.
package async;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;

public final class DeferredValue implements Completable {

    public final CompletableDeferred<Object> deferred = CompletableDeferredKt.CompletableDeferred(null);

    @Override
    public boolean complete(Object value) {
        return this.deferred.complete(value);
    }

    public Object await(Continuation<Object> continuation) {
        return this.deferred.await(continuation);
    }

}
