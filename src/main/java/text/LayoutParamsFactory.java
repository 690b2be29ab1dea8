package text;

import ui.LayoutUtil;

/** Body params below a top area, and string joins that the code uses inline. */
public final class LayoutParamsFactory {
    /**
     * Params at x, y with width w, reaching to reserve du above the bottom of the screen, so its
     * height is the screen height less reserve; all in du.
     */
    public static LayoutUtil create(int reserve, int x, int y, int w) {
        // With a screen height of 1920 and reserve 200, the height is 1720. The screen height is
        // the one that AdContainer records on its first sizing.
        return LayoutUtil.create(x, y, w, LayoutUtil.getScreenHeight() - reserve);
    }

    public static LayoutUtil createParams(int reserve, int x, int y, int w) {
        return create(reserve, x, y, w);
    }

    public static LayoutUtil margins(int reserve, int x, int y, int w) {
        return create(reserve, x, y, w);
    }

    public static StringBuilder appendPair(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    /**
     * Appends to the given builder, so whatever it already holds comes first, and the builder
     * keeps the result.
     */
    public static String formatDate(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
