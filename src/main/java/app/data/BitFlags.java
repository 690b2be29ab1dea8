/*
 * Defines one combined four-bit mask: 0b0001 | 0b0010 | 0b1100 = 0b1111 = 15.
 */
package app.data;

public abstract class BitFlags {
    public static final int ALL_FLAGS = 0b0001 | 0b0010 | 0b1100;
}
