// Stands for a stream's subscriber: what receives values from the coroutine machine.
package streams;

public interface Subscriber {

    void onNext(Object value);

}
