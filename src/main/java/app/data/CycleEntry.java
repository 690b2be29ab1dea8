/*
 * Holds a fixed table of 43 numbered patterns, built once into the shared ENTRIES vector when the
 * class initializes. Each entry pairs an index, a tier, a variant and a sublevel mask with its
 * pattern, a list of rows of integers. The constructor only stores these values, so all reading is
 * done through the public fields. ENTRIES keeps listing order, which rises by index but skips
 * values, so from position 12 onward an entry's position no longer equals its index.
 */
package app.data;

import java.util.Vector;

/**
 * The fields are final, but each pattern array can still be changed element by element, and the
 * constructor keeps the array it is given rather than a copy.
 */
public final class CycleEntry {
    /**
     * Every index appears once in ENTRIES. Each tier covers one block of indexes: 0–11 is tier 0,
     * 20–35 tier 1, 40–49 tier 2, 60–61 tier 3, 70 tier 4 and 80–81 tier 5. Variant is 0, 1 or 2.
     * Sublevel is either ALL_FLAGS or a single bit of it (1, 2 or 4).
     */
    public final int index, tier, variant, sublevel;
    /**
     * Rows number 12 in tiers 0, 2, 3 and 4 and 10 in tiers 1 and 5, and a row may hold zero, one,
     * two or four values.
     */
    public final int[][] pattern;

    /**
     * Performs no checks, so a null pattern or empty rows are stored unchanged.
     */
    public CycleEntry(int idx, int tier, int variant, int sublevel, int[][] pattern){
        this.index = idx;
        this.tier = tier;
        this.variant = variant;
        this.sublevel = sublevel;
        this.pattern = pattern;
    }

    /**
     * An anonymous Vector subclass runs every add in its instance initializer during CycleEntry's
     * static initialization, so the table is complete before ENTRIES can be read. Because the
     * Vector is raw, get returns Object and must be cast to CycleEntry. Positions 0–11 hold
     * indexes 0–11, position 12 holds index 20, and the last position, 42, holds index 81.
     */
    public static final Vector ENTRIES = new Vector(){
        {
            // In indexes 0–11, row r holds (index + 2 − 3r) mod 12, which repeats every 4 rows.
            // For index 0, row 1 is (0 + 2 − 3) mod 12 = 11.
            this.add(new CycleEntry(0, 0, 0, BitFlags.ALL_FLAGS, new int[][]{
                    {2},
                    {11},
                    {8},
                    {5},
                    {2},
                    {11},
                    {8},
                    {5},
                    {2},
                    {11},
                    {8},
                    {5}
            }));
            // Every row is index 0's row plus 1, mod 12. For row 1 that gives 11 + 1 = 12, which
            // wraps to 0.
            this.add(new CycleEntry(1, 0, 0, BitFlags.ALL_FLAGS, new int[][]{
                    {3},
                    {0},
                    {9},
                    {6},
                    {3},
                    {0},
                    {9},
                    {6},
                    {3},
                    {0},
                    {9},
                    {6}
            }));
            this.add(new CycleEntry(2, 0, 0, BitFlags.ALL_FLAGS, new int[][]{
                    {4},
                    {1},
                    {10},
                    {7},
                    {4},
                    {1},
                    {10},
                    {7},
                    {4},
                    {1},
                    {10},
                    {7}
            }));
            this.add(new CycleEntry(3, 0, 0, BitFlags.ALL_FLAGS, new int[][]{
                    {5},
                    {2},
                    {11},
                    {8},
                    {5},
                    {2},
                    {11},
                    {8},
                    {5},
                    {2},
                    {11},
                    {8}
            }));
            this.add(new CycleEntry(4, 0, 0, BitFlags.ALL_FLAGS, new int[][]{
                    {6},
                    {3},
                    {0},
                    {9},
                    {6},
                    {3},
                    {0},
                    {9},
                    {6},
                    {3},
                    {0},
                    {9}
            }));
            this.add(new CycleEntry(5, 0, 0, BitFlags.ALL_FLAGS, new int[][]{
                    {7},
                    {4},
                    {1},
                    {10},
                    {7},
                    {4},
                    {1},
                    {10},
                    {7},
                    {4},
                    {1},
                    {10}
            }));
            this.add(new CycleEntry(6, 0, 0, BitFlags.ALL_FLAGS, new int[][]{
                    {8},
                    {5},
                    {2},
                    {11},
                    {8},
                    {5},
                    {2},
                    {11},
                    {8},
                    {5},
                    {2},
                    {11}
            }));
            this.add(new CycleEntry(7, 0, 0, BitFlags.ALL_FLAGS, new int[][]{
                    {9},
                    {6},
                    {3},
                    {0},
                    {9},
                    {6},
                    {3},
                    {0},
                    {9},
                    {6},
                    {3},
                    {0}
            }));
            this.add(new CycleEntry(8, 0, 0, BitFlags.ALL_FLAGS, new int[][]{
                    {10},
                    {7},
                    {4},
                    {1},
                    {10},
                    {7},
                    {4},
                    {1},
                    {10},
                    {7},
                    {4},
                    {1}
            }));
            this.add(new CycleEntry(9, 0, 0, BitFlags.ALL_FLAGS, new int[][]{
                    {11},
                    {8},
                    {5},
                    {2},
                    {11},
                    {8},
                    {5},
                    {2},
                    {11},
                    {8},
                    {5},
                    {2}
            }));
            // Here the start value wraps, since (10 + 2) mod 12 = 0.
            this.add(new CycleEntry(10, 0, 0, BitFlags.ALL_FLAGS, new int[][]{
                    {0},
                    {9},
                    {6},
                    {3},
                    {0},
                    {9},
                    {6},
                    {3},
                    {0},
                    {9},
                    {6},
                    {3}
            }));
            this.add(new CycleEntry(11, 0, 0, BitFlags.ALL_FLAGS, new int[][]{
                    {1},
                    {10},
                    {7},
                    {4},
                    {1},
                    {10},
                    {7},
                    {4},
                    {1},
                    {10},
                    {7},
                    {4}
            }));
            // This is the first 10-row entry. Rows come in identical pairs, and rows 4–5 are the
            // only rows in the table that hold four values. Sublevel 1 sets only the lowest bit of
            // ALL_FLAGS.
            this.add(new CycleEntry(20, 1, 0, 1, new int[][]{
                    {0, 6},
                    {0, 6},
                    {3, 9},
                    {3, 9},
                    {1, 4, 7, 10},
                    {1, 4, 7, 10},
                    {2, 11},
                    {2, 11},
                    {5, 8},
                    {5, 8}
            }));
            // Each row's two values add up to 8 mod 12. For example, 9 + 11 = 20, and 20 mod 12 =
            // 8.
            this.add(new CycleEntry(21, 1, 0, BitFlags.ALL_FLAGS, new int[][]{
                    {1, 7},
                    {0, 8},
                    {9, 11},
                    {9, 11},
                    {1, 7},
                    {0, 8},
                    {1, 7},
                    {2, 6},
                    {3, 5},
                    {3, 5}
            }));
            // Values step down by one from row to row, except between rows 2 and 3, where 0 jumps
            // to 9, so 11 and 10 never appear.
            this.add(new CycleEntry(22, 1, 0, BitFlags.ALL_FLAGS, new int[][]{
                    {2},
                    {1},
                    {0},
                    {9},
                    {8},
                    {7},
                    {6},
                    {5},
                    {4},
                    {3}
            }));
            // Sublevel 2 sets only the second bit of ALL_FLAGS. Rows 0–1 repeat as rows 2–3, and
            // rows 4–9 match index 24 value for value.
            this.add(new CycleEntry(23, 1, 0, 2, new int[][]{
                    {5},
                    {6},
                    {5},
                    {6},
                    {8},
                    {9},
                    {11},
                    {0},
                    {2},
                    {3}
            }));
            // Rows 2–3 repeat as rows 4–5. Indexes 25, 27, 35 and 30 are this pattern shifted by
            // −3, −1, −2 and +6 mod 12; for instance, row 0 of index 30 is (5 + 6) mod 12 = 11.
            this.add(new CycleEntry(24, 1, 0, BitFlags.ALL_FLAGS, new int[][]{
                    {5},
                    {6},
                    {8},
                    {9},
                    {8},
                    {9},
                    {11},
                    {0},
                    {2},
                    {3}
            }));
            // This is index 24 shifted down by 3, so row 9 is (3 − 3) mod 12 = 0.
            this.add(new CycleEntry(25, 1, 0, BitFlags.ALL_FLAGS, new int[][]{
                    {2},
                    {3},
                    {5},
                    {6},
                    {5},
                    {6},
                    {8},
                    {9},
                    {11},
                    {0}
            }));
            // It has the same shape as index 24, with rows 2–3 equal to rows 4–5, but its values
            // fall rather than rise.
            this.add(new CycleEntry(26, 1, 0, BitFlags.ALL_FLAGS, new int[][]{
                    {11},
                    {10},
                    {8},
                    {7},
                    {8},
                    {7},
                    {5},
                    {4},
                    {2},
                    {1}
            }));
            // This is index 24 shifted down by 1, so row 7 is (0 − 1) mod 12 = 11.
            this.add(new CycleEntry(27, 1, 0, BitFlags.ALL_FLAGS, new int[][]{
                    {4},
                    {5},
                    {7},
                    {8},
                    {7},
                    {8},
                    {10},
                    {11},
                    {1},
                    {2}
            }));
            // Rows 1, 5 and 9 are zero-length arrays, so code that reads a row must allow it to
            // have no elements.
            this.add(new CycleEntry(28, 1, 0, BitFlags.ALL_FLAGS, new int[][]{
                    {6},
                    {},
                    {2},
                    {7},
                    {4},
                    {},
                    {10},
                    {9},
                    {0},
                    {}
            }));
            // Rows come in identical pairs, and the value 8 fills two of the pairs, rows 2–3 and
            // rows 8–9.
            this.add(new CycleEntry(29, 1, 0, BitFlags.ALL_FLAGS, new int[][]{
                    {5},
                    {5},
                    {8},
                    {8},
                    {11},
                    {11},
                    {2},
                    {2},
                    {8},
                    {8}
            }));
            // This is index 24 shifted up by 6, so row 1 is (6 + 6) mod 12 = 0.
            this.add(new CycleEntry(30, 1, 0, BitFlags.ALL_FLAGS, new int[][]{
                    {11},
                    {0},
                    {2},
                    {3},
                    {2},
                    {3},
                    {5},
                    {6},
                    {8},
                    {9}
            }));
            // As in index 24, rows 2–3 repeat as rows 4–5.
            this.add(new CycleEntry(31, 1, 0, BitFlags.ALL_FLAGS, new int[][]{
                    {11},
                    {6},
                    {2},
                    {9},
                    {2},
                    {9},
                    {5},
                    {0},
                    {8},
                    {3}
            }));
            // Rows 0–4 repeat as rows 5–9, so the pattern repeats every 5 rows.
            this.add(new CycleEntry(32, 1, 0, BitFlags.ALL_FLAGS, new int[][]{
                    {5},
                    {0},
                    {8},
                    {10},
                    {3},
                    {5},
                    {0},
                    {8},
                    {10},
                    {3}
            }));
            // Sublevel 4 sets only the third bit of ALL_FLAGS. Rows 6 and 7 each hold two values
            // that are 6 apart.
            this.add(new CycleEntry(33, 1, 0, 4, new int[][]{
                    {0},
                    {11},
                    {2},
                    {3},
                    {6},
                    {5},
                    {4, 10},
                    {1, 7},
                    {8},
                    {9}
            }));
            // Rows 0, 1, 5 and 6 are empty. Each filled row pairs a value v with v + 6, and the
            // values of v run from 0 to 5.
            this.add(new CycleEntry(34, 1, 0, BitFlags.ALL_FLAGS, new int[][]{
                    {},
                    {},
                    {0, 6},
                    {1, 7},
                    {2, 8},
                    {},
                    {},
                    {3, 9},
                    {4, 10},
                    {5, 11}
            }));
            // This is index 24 shifted down by 2, so row 0 is 5 − 2 = 3.
            this.add(new CycleEntry(35, 1, 0, BitFlags.ALL_FLAGS, new int[][]{
                    {3},
                    {4},
                    {6},
                    {7},
                    {6},
                    {7},
                    {9},
                    {10},
                    {0},
                    {1}
            }));

            // Tier 2 goes back to 12 rows. Every variant 0 entry keeps all its values within 0–11,
            // while each variant 1 or 2 entry has at least one value of 100 or more; this entry
            // mixes both kinds.
            this.add(new CycleEntry(40, 2, 1, BitFlags.ALL_FLAGS, new int[][]{
                    {5},
                    {700},
                    {400},
                    {8},
                    {900},
                    {800},
                    {11},
                    {100},
                    {1000},
                    {2},
                    {300},
                    {200}
            }));
            // Rows 0–3 repeat twice more, and every value is 100 or above.
            this.add(new CycleEntry(41, 2, 1, BitFlags.ALL_FLAGS, new int[][]{
                    {900},
                    {700},
                    {300},
                    {100},
                    {900},
                    {700},
                    {300},
                    {100},
                    {900},
                    {700},
                    {300},
                    {100}
            }));
            // Rows 0, 1 and 11 share one value, and rows 2–4, 5–7 and 8–10 each form a block of
            // three equal rows. Indexes 43, 44, 45 and 47 use the same grouping.
            this.add(new CycleEntry(42, 2, 2, 4, new int[][]{
                    {100},
                    {100},
                    {502},
                    {502},
                    {502},
                    {106},
                    {106},
                    {106},
                    {508},
                    {508},
                    {508},
                    {100}
            }));
            // This uses the grouping of index 42 but is variant 0, so its values stay within 0–11,
            // with two values in each row.
            this.add(new CycleEntry(43, 2, 0, BitFlags.ALL_FLAGS, new int[][]{
                    {1, 4},
                    {1, 4},
                    {11, 0},
                    {11, 0},
                    {11, 0},
                    {3, 7},
                    {3, 7},
                    {3, 7},
                    {2, 10},
                    {2, 10},
                    {2, 10},
                    {1, 4}
            }));
            this.add(new CycleEntry(44, 2, 2, 4, new int[][]{
                    {900},
                    {900},
                    {203},
                    {203},
                    {203},
                    {306},
                    {306},
                    {306},
                    {809},
                    {809},
                    {809},
                    {900}
            }));
            this.add(new CycleEntry(45, 2, 2, 4, new int[][]{
                    {300},
                    {300},
                    {803},
                    {803},
                    {803},
                    {506},
                    {506},
                    {506},
                    {1009},
                    {1009},
                    {1009},
                    {300}
            }));
            // The sequence 5, 1, 9 repeats four times.
            this.add(new CycleEntry(46, 2, 0, BitFlags.ALL_FLAGS, new int[][]{
                    {5},
                    {1},
                    {9},
                    {5},
                    {1},
                    {9},
                    {5},
                    {1},
                    {9},
                    {5},
                    {1},
                    {9}
            }));
            this.add(new CycleEntry(47, 2, 2, 4, new int[][]{
                    {209},
                    {209},
                    {100},
                    {100},
                    {100},
                    {106},
                    {106},
                    {106},
                    {203},
                    {203},
                    {203},
                    {209}
            }));
            // Each value from 0 to 11 appears exactly once across the 12 rows, just as in index
            // 70.
            this.add(new CycleEntry(48, 2, 0, BitFlags.ALL_FLAGS, new int[][]{
                    {8},
                    {7},
                    {10},
                    {1},
                    {2},
                    {5},
                    {9},
                    {3},
                    {0},
                    {6},
                    {11},
                    {4}
            }));
            // Row r holds (3 − r) mod 12, so row 4 is −1 mod 12 = 11.
            this.add(new CycleEntry(49, 2, 0, BitFlags.ALL_FLAGS, new int[][]{
                    {3},
                    {2},
                    {1},
                    {0},
                    {11},
                    {10},
                    {9},
                    {8},
                    {7},
                    {6},
                    {5},
                    {4}
            }));
            // Row r holds (r + 2) mod 12, so row 10 wraps to 0.
            this.add(new CycleEntry(60, 3, 0, BitFlags.ALL_FLAGS, new int[][]{
                    {2},
                    {3},
                    {4},
                    {5},
                    {6},
                    {7},
                    {8},
                    {9},
                    {10},
                    {11},
                    {0},
                    {1}
            }));
            // Each row holds two adjacent values, and each row's pair is the previous row's pair
            // minus 3, mod 12. For example, 0,1 becomes 9,10, which repeats every 4 rows.
            this.add(new CycleEntry(61, 3, 0, BitFlags.ALL_FLAGS, new int[][]{
                    {9, 10},
                    {6, 7},
                    {3, 4},
                    {0, 1},
                    {9, 10},
                    {6, 7},
                    {3, 4},
                    {0, 1},
                    {9, 10},
                    {6, 7},
                    {3, 4},
                    {0, 1}
            }));
            // The 12 rows contain each value from 0 to 11 exactly once.
            this.add(new CycleEntry(70, 4, 0, BitFlags.ALL_FLAGS, new int[][]{
                    {9},
                    {6},
                    {7},
                    {8},
                    {11},
                    {10},
                    {1},
                    {2},
                    {3},
                    {0},
                    {5},
                    {4}
            }));
            // Tier 5 goes back to 10 rows. Rows 5–7 are empty, and every other row holds a single
            // value of 100 or more.
            this.add(new CycleEntry(80, 5, 2, BitFlags.ALL_FLAGS, new int[][]{
                    {104},
                    {207},
                    {310},
                    {401},
                    {504},
                    {},
                    {},
                    {},
                    {910},
                    {1001}
            }));
            // Only rows 4, 6 and 8 hold values, two in each, and the other seven rows are empty.
            this.add(new CycleEntry(81, 5, 2, BitFlags.ALL_FLAGS, new int[][]{
                    {},
                    {},
                    {},
                    {},
                    {504, 510},
                    {},
                    {704, 710},
                    {},
                    {904, 910},
                    {}
            }));
        }
    };
}
