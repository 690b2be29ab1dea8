/*
 * Holds fixed label tables and two helpers that turn inputs into a position from 0 to 11 by adding
 * offsets and wrapping by multiples of 12.
 */
package app.lunar;

public abstract class LunarTables {
    /**
     * Each Korean-script name here matches the Chinese-character name at the same index of
     * stemGlyphs.
     */
    public static final String[] stemLabels = {"천귀", "천액", "천권", "천파", "천간", "천문", "천복", "천역", "천고", "천인", "천예", "천수"};
    public static final String[] stemGlyphs = {"天貴", "天厄", "天權", "天破", "天奸", "天文", "天福", "天驛", "天孤", "天刃", "天藝", "天壽"};
    /**
     * Korean and Chinese-character words for year, month, day and hour, in the same order in both
     * arrays.
     */
    public static final String[] unitLabels = {"년", "월", "일", "시"};
    public static final String[] unitGlyphs = {"年", "月", "日", "時"};
    public static final int[] offsets = {0, 1, 2, 3, 12, 11, 10, 7, 6, 16};
    /**
     * Twelve rows of twelve values from 0 to 7, grouped as four runs of three identical rows;
     * every run is a rotation of the first row.
     */
    public static final int[][] patterns = {new int[]{5, 3, 4, 3, 5, 6, 2, 1, 0, 1, 7, 6}, new int[]{5, 3, 4, 3, 5, 6, 2, 1, 0, 1, 7, 6}, new int[]{5, 3, 4, 3, 5, 6, 2, 1, 0, 1, 7, 6}, new int[]{2, 1, 0, 1, 7, 6, 5, 3, 4, 3, 5, 6}, new int[]{2, 1, 0, 1, 7, 6, 5, 3, 4, 3, 5, 6}, new int[]{2, 1, 0, 1, 7, 6, 5, 3, 4, 3, 5, 6}, new int[]{1, 7, 6, 5, 3, 4, 3, 5, 6, 2, 1, 0}, new int[]{1, 7, 6, 5, 3, 4, 3, 5, 6, 2, 1, 0}, new int[]{1, 7, 6, 5, 3, 4, 3, 5, 6, 2, 1, 0}, new int[]{3, 5, 6, 2, 1, 0, 1, 7, 6, 5, 3, 4}, new int[]{3, 5, 6, 2, 1, 0, 1, 7, 6, 5, 3, 4}, new int[]{3, 5, 6, 2, 1, 0, 1, 7, 6, 5, 3, 4}};
    public static final int[] baseOffsets = {7, 10, 1, 4};
    public static final int[] anchors = {9, 0, 3, 6};

    /**
     * Adds i2 - 1 to the base picked by i % 4 and subtracts 12 once, so i2 from 1 to 12 keeps the
     * result in 0..11; for example i = 5, i2 = 4 gives 10 + 3 = 13, then 1. i must not be
     * negative, since a negative remainder would index outside baseOffsets.
     */
    public static final int getBranchIndex(int i, int i2) {
        int i3 = baseOffsets[i % 4] + (i2 - 1);
        return i3 > 11 ? i3 - 12 : i3;
    }

    // wraps the first sum once past 11, then folds the total back by 36, 24 or 12
    public static final int getMonthIndex(int i, int i2, int i3) {
        // For i = 5, i3 = 10, i2 = 7: i4 = 15, i5 = 14 wraps to 2, i6 = 9, result 8. For i = 12,
        // i3 = 12, i2 = 30 the first step gives 11, i6 = 41, and 40 folds by 36 to 4.
        int i4 = i3 + i;
        int i5 = i4 - 1;
        int i6 = (i5 > 11 ? i4 - 13 : i5) + i2;
        int i7 = i6 - 1;
        if (i7 > 35) {
            i7 = i6 - 37;
        } else if (i7 > 23) {
            i7 = i6 - 25;
        } else if (i7 > 11) {
            i7 = i6 - 13;
        }
        return i7;
    }
}
