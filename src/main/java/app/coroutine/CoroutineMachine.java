/*
 * Two suspending routines written out as explicit state machines over Kotlin continuations.
 * runSuspend calls runInner, and if runInner suspends on the deferred, both return the
 * COROUTINE_SUSPENDED marker. When the deferred completes, each method is re-entered with its own
 * continuation, which holds the label and fields saved before suspending. runInner hands the
 * awaited value to the subscriber and returns it, and runSuspend ends with that value, or with its
 * saved value when that one is null.
 */
package app.coroutine;

import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.CompletableDeferred;

import streams.Subscriber;

/** Two suspend functions, compiled by hand into the state machines that the continuations re-enter. */
public final class CoroutineMachine {

    public final CompletableDeferred<Object> deferred;

    public final Subscriber subscriber;

    public CoroutineMachine(CompletableDeferred<Object> deferred, Subscriber subscriber) {
        this.deferred = deferred;
        this.subscriber = subscriber;
    }

    /** Runs runInner and ends with its value, or with {@code value} when that is null. */
    public static Object runSuspend(CoroutineMachine machine, Object value, ContinuationImpl completion) {
        OuterContinuation continuation;
        // A continuation of this type whose label has the sign bit set marks a re-entry: the bit
        // is cleared and its saved state is reused. Any other completion gets wrapped in a fresh
        // continuation.
        if (completion instanceof OuterContinuation && (((OuterContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            continuation = (OuterContinuation) completion;
            continuation.label -= Integer.MIN_VALUE;
        } else {
            continuation = new OuterContinuation(machine, completion);
        }
        Object result = continuation.result;
        // Rethrows a failure delivered on resumption before any saved state is used.
        ResultKt.throwOnFailure(result);
        if (continuation.label == 0) {
            // Saved here because a resumed call skips this branch and falls back to this value at
            // the end.
            continuation.savedValue = value;
            continuation.label = 1;
            result = runInner(machine, continuation);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
        } else {
            value = continuation.savedValue;
        }
        // Example: runInner yields null and value is "saved", so "saved" is the result.
        return result != null ? result : value;
    }

    /** Awaits the machine's CompletableDeferred and hands its value to the subscriber. */
    public static Object runInner(CoroutineMachine machine, ContinuationImpl completion) {
        InnerContinuation continuation;
        if (completion instanceof InnerContinuation && (((InnerContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            continuation = (InnerContinuation) completion;
            continuation.label -= Integer.MIN_VALUE;
        } else {
            continuation = new InnerContinuation(machine, completion);
        }
        Object result = continuation.result;
        ResultKt.throwOnFailure(result);
        if (continuation.label == 0) {
            // Kept in the continuation because a resumed call skips this branch but still needs
            // the subscriber below.
            continuation.owner = machine;
            continuation.subscriber = machine.subscriber;
            continuation.label = 1;
            result = machine.deferred.await(continuation);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
        }
        // Reached both on a direct return from await and on re-entry, so the subscriber is called
        // once either way.
        continuation.subscriber.onNext(result);
        return result;
    }

}
