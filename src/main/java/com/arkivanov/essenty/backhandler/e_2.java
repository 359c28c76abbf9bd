/*
 * Observable Boolean property tied to an f_2 object: after each change it reads that object's
 * enabledListeners collection and calls every listener in it, in iteration order, with the new
 * value.
 */
package com.arkivanov.essenty.backhandler;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

public final class e_2 extends ObservableProperty<Boolean> {

    public final f_2 a;

    public e_2(Boolean initialValue, f_2 callback) {
        super(initialValue);
        this.a = callback;
    }

    // Notifies every enabled-state listener with the new value.
    @Override
    public final void afterChange(KProperty property, Boolean oldValue, Boolean newValue) {
        boolean booleanValue = newValue.booleanValue();
        oldValue.booleanValue();
        // The collection is read on each change, so listeners added or removed between changes are
        // seen by the next call.
        Iterator it = ((Iterable) this.a.enabledListeners).iterator();
        while (it.hasNext()) {
            ((Function1) it.next()).invoke(Boolean.valueOf(booleanValue));
        }
    }
}
