/*
 * Bridges a ValueAcceptor callback to the held RetainedComponentHolder, passing each accepted
 * value on as a Boolean.
 */
package com.arkivanov.decompose;

import callback.ValueAcceptor;

public final class a_2
    implements ValueAcceptor {

    public final RetainedComponentHolder a;

    public a_2(RetainedComponentHolder holder) {
        this.a = holder;
    }

    @Override
    public final void accept(Object value) {
        // A value that is not a Boolean fails here with a ClassCastException.
        RetainedComponentHolder.a(this.a, (Boolean) value);
    }
}
