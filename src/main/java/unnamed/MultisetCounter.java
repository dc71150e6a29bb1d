package unnamed;

import com.google.common.collect.ImmutableMultiset;
import com.google.common.collect.ImmutableSortedMultiset;

import java.util.function.ToIntFunction;

/**
 * Stateless counting function. Selector 0 routes to ImmutableMultiset.e and any other value to
 * ImmutableSortedMultiset.j. t is passed on without any check.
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
                return ImmutableMultiset.e(t);

            default:
                return ImmutableSortedMultiset.j(t);
        }
    }
}
