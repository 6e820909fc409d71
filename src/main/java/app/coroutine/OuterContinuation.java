/*
 * Kotlin continuation for the suspending path of CoroutineMachine: on resume, invokeSuspend stores
 * the result, flags the label and calls CoroutineMachine.runSuspend with null as the second
 * argument and this object, whose public fields, such as savedValue and deferred, that call can
 * read and write.
 */
package app.coroutine;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.CompletableDeferred;

public final class OuterContinuation extends ContinuationImpl {

    public final CoroutineMachine outer;

    public Object savedValue;

    public CompletableDeferred deferred;

    public CoroutineMachine coroutine;

    public int label;

    public Object result;

    public OuterContinuation(CoroutineMachine coroutine, ContinuationImpl continuation) {
        super(continuation);
        this.outer = coroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks the continuation as resumed for the state machine
        this.label |= Integer.MIN_VALUE;
        return CoroutineMachine.runSuspend(this.outer, null, this);
    }

}
