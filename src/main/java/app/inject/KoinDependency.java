/*
 * Defers a Koin lookup until invoke. The type, qualifier and provider are kept as given and
 * forwarded to one of two KoinJavaComponent entry points, with kind choosing between them.
 */
package app.inject;

import org.koin.core.qualifier.Qualifier;
import org.koin.java.KoinJavaComponent;

import action.NoArgAction;

public final class KoinDependency implements NoArgAction {

    public final int kind;
    public final Class type;
    public final Qualifier qualifier;
    public final NoArgAction provider;

    public KoinDependency(Class type, Qualifier qualifier, NoArgAction provider, int kind) {
        this.kind = kind;
        this.type = type;
        this.qualifier = qualifier;
        this.provider = provider;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 takes the first branch; every other value, negatives included, takes the
        // default.
        switch (this.kind) {
            case 0:
                return KoinJavaComponent.b(this.type, this.qualifier, this.provider);
            default:
                return KoinJavaComponent.a(this.type, this.qualifier, this.provider);
        }
    }
}
