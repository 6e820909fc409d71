// Stands for kotlinx-coroutines' CompletableDeferred role: a value completed once.
package async;

public interface Completable {

    boolean complete(Object value);

}
