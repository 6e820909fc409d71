// Stands for a Callable that computes a value and may throw.
package dart;

public interface ValueProducer {

    Object compute() throws Exception;

}
