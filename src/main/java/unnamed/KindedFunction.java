/*
 * Adapts a receiver to a one-argument Kotlin function, and the kind fixed at construction picks
 * what invoke does with the argument.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class KindedFunction extends Reference implements Function1 {
    public final int kind;

    public KindedFunction(int arity, Object receiver, Class owner, String name, String signature, int flags, int conscryptFlags, int kind) {
        super(arity, receiver, owner, name, signature, flags, conscryptFlags);
        this.kind = kind;
    }

    @Override public final Object invoke(Object argument) {
        // Kinds 0 and 1 forward the argument to an event consumer or an error handler. Every value
        // other than 0, 1 or 2 takes the default branch.
        switch (this.kind) {
            case 0: {
                ((EventConsumer)this.receiver).accept(argument);
                return Unit.INSTANCE;
            }
            case 1: {
                ((ErrorHandler)this.receiver).onError((Throwable)argument);
                return Unit.INSTANCE;
            }
            case 2: {
                Key input = (Key)argument;
                ServiceHolder serviceHolder = (ServiceHolder)this.receiver;
                // getClass is called only so that a null receiver throws here, before any lookup
                // happens.
                serviceHolder.getClass();
                // A null key is replaced by Result.EMPTY, so the located Provider always gets a
                // non-null input.
                if (input == null) {
                    Provider provider = (Provider) ServiceLocator.getInstance().get(Provider.class);
                    provider.getClass();
                    return provider.resolve(Result.EMPTY);
                } else {
                    return ((Provider)ServiceLocator.getInstance().get(Provider.class)).resolve(input);
                }
            }
            // Adds the listener to the receiving Container, and a null listener throws before the
            // add.
            default: {
                Listener listener = (Listener)argument;
                listener.getClass();
                ((Container)this.receiver).items.add(listener);
                return Unit.INSTANCE;
            }
        }
    }
}
