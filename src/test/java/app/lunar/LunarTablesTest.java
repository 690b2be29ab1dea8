/*
 * Checks that LunarTables' branch and month index helpers return results wrapped into 0 to 11.
 */
package app.lunar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LunarTablesTest {
    @Test
    public void indexesWrapIntoTwelveBranches() {
        assertEquals(0, LunarTables.getBranchIndex(1, 3));
        assertEquals(10, LunarTables.getMonthIndex(5, 10, 9));
        assertEquals(11, LunarTables.getMonthIndex(12, 12, 13));
    }
}
