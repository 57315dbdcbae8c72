/*
 * Holds one per-thread Boolean flag, null on each thread until set.
 */
package com.nortera.dryfarming;

public final class DryFarmingContext {
    private DryFarmingContext() {}

    public static final ThreadLocal<Boolean> inFarmRandomTick = new ThreadLocal<>();
}
