package unnamed;

import java.util.function.ToIntFunction;

/**
 * Stateless counting function. Either selector counts t once, as ImmutableMultiset's and
 * ImmutableSortedMultiset's collectors do (e -> 1). t is not checked.
 */
public final class MultisetCounter implements ToIntFunction {
    public final int selector;

    public MultisetCounter(int selector) {
        this.selector = selector;
    }

    @Override
    public final int applyAsInt(Object t) {
        switch (selector) {
            case 0:
                return 1;

            default:
                return 1;
        }
    }
}
