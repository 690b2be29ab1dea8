/*
 * Holds a fixed table of 90 strings, together with a plain record of an index and five name fields
 * that prints as one tab-separated line. The null slots in NAMES are 12–19, 36–39, 50–59, 62–69,
 * 71–79 and 82–89. The filled slots exactly match the index values used in CycleEntry.ENTRIES:
 * 0–11, 20–35, 40–49, 60–61, 70 and 80–81.
 */
package app.data;

public final class NameRecord {
    /**
     * The number in each inline comment equals the array position, so NAMES[n] is slot n. Reading
     * a null slot returns null, and reading position 90 or higher throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] NAMES = new String[]{
            /* 00 */"\u9a5b\u99ac\u715e",
            /* 01 */"\uf9d1\u5bb3\u6bba",
            /* 02 */"\u83ef\u84cb\u715e",
            /* 03 */"\u52ab\u6bba",
            /* 04 */"\u707d\u6bba",
            /* 05 */"\u5929\u715e",
            /* 06 */"\u5730\u715e",
            /* 07 */"\u5e74\u6bba",
            /* 08 */"\u6708\u6bba",
            /* 09 */"\u4ea1\u8eab\u6bba",
            /* 10 */"\u5c07\u661f\u715e",
            /* 11 */"\u6500\u978d\u715e",
            /* 12 */null,
            /* 13 */null,
            /* 14 */null,
            /* 15 */null,
            /* 16 */null,
            /* 17 */null,
            /* 18 */null,
            /* 19 */null,
            /* 20 */"\u592a\u6975\u8cb4\u4eba",
            /* 21 */"\u5929\u4e59\u8cb4\u4eba",
            /* 22 */"\u798f\u661f\u8cb4\u4eba",
            /* 23 */"\u5929\u5eda\u8cb4\u4eba",
            /* 24 */"\u6587\u660c\u8cb4\u4eba",
            /* 25 */"\u6b63\u797f",
            /* 26 */"\u6697\u797f",
            /* 27 */"\u91d1\u8207\u797f",
            /* 28 */"\u7d05\u8276\u6bba",
            /* 29 */"\u5b98\u8cb4\u5b78\u9928",
            /* 30 */"\u6587\u66f2\u8cb4\u4eba",
            /* 31 */"\u5b78\u5802\u8cb4\u4eba",
            /* 32 */"\uf918\u4e95\u95dc\u6bba",
            /* 33 */"\u689f\u795e\u6bba",
            /* 34 */"\u9670\u967d\u5dee\u932f\u6bba",
            /* 35 */"\u7f8a\u5203\u6bba",
            /* 36 */null,
            /* 37 */null,
            /* 38 */null,
            /* 39 */null,
            /* 40 */"\u5929\u5fb7\u8cb4\u4eba",
            /* 41 */"\u6708\u5fb7\u8cb4\u4eba",
            /* 42 */"\u5929\u8d66\u661f",
            /* 43 */"\u6025\u811a\u6bba",
            /* 44 */"\u5929\u8f49\u6bba",
            /* 45 */"\u5730\u8f49\u6bba",
            /* 46 */"\u65a7\u5288\u6bba",
            /* 47 */"\u9032\u795e",
            /* 48 */"\u7687\u6069\u5927\u8d66",
            /* 49 */"\u7d05\u9e1e\u661f",
            /* 50 */null,
            /* 51 */null,
            /* 52 */null,
            /* 53 */null,
            /* 54 */null,
            /* 55 */null,
            /* 56 */null,
            /* 57 */null,
            /* 58 */null,
            /* 59 */null,
            /* 60 */"\u55aa\u9580\u715e",
            /* 61 */"\u4e94\u9b3c\u6bba",
            /* 62 */null,
            /* 63 */null,
            /* 64 */null,
            /* 65 */null,
            /* 66 */null,
            /* 67 */null,
            /* 68 */null,
            /* 69 */null,
            /* 70 */"\u9b3c\u9580\u95dc\u6bba",
            /* 71 */null,
            /* 72 */null,
            /* 73 */null,
            /* 74 */null,
            /* 75 */null,
            /* 76 */null,
            /* 77 */null,
            /* 78 */null,
            /* 79 */null,
            /* 80 */"\u767d\u864e\u5927\u6bba",
            /* 81 */"\u9b41\u5ca1\u6bba",
            /* 82 */null,
            /* 83 */null,
            /* 84 */null,
            /* 85 */null,
            /* 86 */null,
            /* 87 */null,
            /* 88 */null,
            /* 89 */null,
    };

    /**
     * These fields are public and mutable, and they start as 0 and null until something assigns
     * them.
     */
    public int index;
    public String primaryName, secondaryName, tertiaryName, quaternaryName, quinaryName;

    @Override
    public final String toString(){
        // String concatenation prints an unset name as the text null, so a new record prints as 0
        // followed by five tab-separated nulls.
        return this.index + "\t" + this.primaryName + "\t" + this.secondaryName + "\t" + this.tertiaryName + "\t" + this.quaternaryName + "\t" + this.quinaryName;
    }


}
