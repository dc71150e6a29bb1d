/*
 * ObjDoubleConsumer that adds each double to the StatsAccumulator passed in, which fits the
 * accumulator role in DoubleStream.collect.
 */
package unnamed;

import com.google.common.math.StatsAccumulator;

import java.util.function.ObjDoubleConsumer;

public final class StatsAccumulatorConsumer implements ObjDoubleConsumer {
    public StatsAccumulatorConsumer() {
    }

    @Override
    public final void accept(Object statsAccumulator, double value) {
        ((StatsAccumulator) statsAccumulator).add(value);
    }
}
