/*
 * Keeps an observer count for each table and, under the object's lock, reports which tables have
 * become observed or unobserved since the last report.
 */
package app.invalidation;

import java.util.Arrays;

public final class ObservedTableStates {
    public final long[] counts;
    public final boolean[] observedStates;
    public final int[] changes;
    public boolean dirty, syncing;

    public ObservedTableStates(int tableCount) {
        counts = new long[tableCount];
        observedStates = new boolean[tableCount];
        changes = new int[tableCount];
        Arrays.fill(counts, 0L);
        Arrays.fill(observedStates, false);
    }

    public final int[] getTableChanges() {
        synchronized (this) {
            // Codes are 1 when a count has risen above 0, 2 when it has dropped to 0, and 0
            // otherwise; for example, a count of 3 with observedStates false gives 1. The same
            // changes array is overwritten and returned each time, and while syncing stays true,
            // every call returns null.
            if (dirty && !syncing) {
                int length = counts.length;
                for (int i = 0; i < length; i++) {
                    boolean observed = counts[i] > 0;
                    if (observed != observedStates[i]) {
                        changes[i] = observed ? 1 : 2;
                    } else {
                        changes[i] = 0;
                    }
                    observedStates[i] = observed;
                }
                syncing = true;
                dirty = false;
                return changes;
            }
            return null;
        }
    }
}
