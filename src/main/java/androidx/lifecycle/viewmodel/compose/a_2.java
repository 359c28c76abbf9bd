/*
 * Stores an object and a no-argument action so that run can hand both, along with the supplied
 * continuation, to WorkerKt.c.
 */
package androidx.lifecycle.viewmodel.compose;

import androidx.work.WorkerKt;

import callbacks.Executable;

import functions.NoArgAction;

import java.util.concurrent.Executor;

import tasks.FontHelper;
import tasks.Suspendable;

public final class a_2 implements Executable, Suspendable {
    public final Object executor;

    public final NoArgAction block;

    public a_2(Object obj, NoArgAction noArgAction) {
        this.executor = obj;
        this.block = noArgAction;
    }

    @Override
    public final Object run(FontHelper continuation) {
        // The stored object is cast to Executor on every call, so a constructor argument of any
        // other type fails here with ClassCastException.
        return WorkerKt.c((Executor) this.executor, this.block, continuation);
    }
}
