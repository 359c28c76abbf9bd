/*
 * Suspend lambda taking a Flow and a Continuation. invoke creates a fresh instance bound to the
 * given continuation and runs its body at once. The body only rethrows a failed prior result and
 * otherwise completes with Unit, so the flow itself is never read.
 */
package app.compose;

import lang.Unit;

import coroutine.Continuation;
import kotlinx.coroutines.flow.Flow;

import intrinsics.CoroutineSingletons;
import lambda.SuspendLambda;
import util.ListFactory;

import functions.ComposableFunction2;

public final class FlowCollectorLambda extends SuspendLambda implements ComposableFunction2 {
    public FlowCollectorLambda(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // The Flow is cast here, which fails on a non-Flow argument, but create ignores it. Only
        // the continuation carries over to the new instance.
        return ((FlowCollectorLambda) create((Flow) p1, (Continuation) p2))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Arity 2 matches the two arguments invoke accepts.
        return new FlowCollectorLambda(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Throws the failure if obj holds one from a previous step; otherwise the body finishes
        // straight away without suspending.
        ListFactory.throwOnFailure(obj);

        return Unit.INSTANCE;
    }
}
