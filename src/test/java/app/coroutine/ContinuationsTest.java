/*
 * Drives the two state machines with a caller from Example.caller that records how each chain
 * ends. Each run first returns the suspension marker, and completing the deferred resumes the
 * chain on the same thread, so the lists can be checked at once. The second case completes with
 * null to reach runSuspend's fallback to its saved value.
 */
package app.coroutine;

import static org.junit.Assert.*;

import app.Example;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;

import org.junit.Test;

public final class ContinuationsTest {

    /**
     * JUnit builds a new instance per test, so each test gets its own incomplete deferred and
     * empty lists.
     */
    private final CompletableDeferred<Object> deferred = CompletableDeferredKt.CompletableDeferred(null);

    private final List<Object> received = new ArrayList<>();

    private final CoroutineMachine machine = new CoroutineMachine(this.deferred, this.received::add);

    private final List<Object> ended = new ArrayList<>();

    private final ContinuationImpl caller = Example.caller(this.ended::add);

    @Test
    public void runSuspendResumesWithRunInnersValueOrTheSavedOne() {
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), CoroutineMachine.runSuspend(this.machine, "saved", this.caller));
        // Resumes runInner, which feeds the subscriber, then runSuspend, which ends the caller
        // with the same value.
        this.deferred.complete("value");
        assertEquals(List.of("value"), this.received);
        assertEquals(List.of("value"), this.ended);
        CompletableDeferred<Object> empty = CompletableDeferredKt.CompletableDeferred(null);
        CoroutineMachine.runSuspend(new CoroutineMachine(empty, this.received::add), "saved", Example.caller(this.ended::add));
        // runInner now yields null, so runSuspend ends with its saved "saved"; the subscriber
        // still receives the null.
        empty.complete(null);
        assertEquals(List.of("value", "saved"), this.ended);
    }

    @Test
    public void runInnerHandsTheValueToTheSubscriberAndItsCaller() {
        // Called alone, runInner ends the caller directly with the awaited value.
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), CoroutineMachine.runInner(this.machine, this.caller));
        this.deferred.complete("value");
        assertEquals(List.of("value"), this.received);
        assertEquals(List.of("value"), this.ended);
    }

}
