/*
 * Kotlin continuation for an inner step of CoroutineMachine: on resume, invokeSuspend stores the
 * result, flags the label and re-enters CoroutineMachine.runInner with this object, which then
 * reads its public fields.
 */
package app.coroutine;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import streams.Subscriber;

public final class InnerContinuation extends ContinuationImpl {

    public final CoroutineMachine outer;

    public Object result;

    public int label;

    public CoroutineMachine owner;

    public Subscriber subscriber;

    public InnerContinuation(CoroutineMachine coroutine, ContinuationImpl continuation) {
        super(continuation);
        this.outer = coroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks the continuation as resumed for the state machine
        this.label |= Integer.MIN_VALUE;
        return CoroutineMachine.runInner(this.outer, this);
    }

}
