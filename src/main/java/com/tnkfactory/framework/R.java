package com.tnkfactory.framework;

public final class R {

    private R() { }

    public static final class string {
        private string() { }
        static final public int app_name = 0x7f0e001c;
    }

    public static final class color {
        private color() { }
        static final public int colorAccent = 0x7f050033;
        static final public int colorPrimary = 0x7f050034;
        static final public int colorPrimaryDark = 0x7f050035;
    }

}
