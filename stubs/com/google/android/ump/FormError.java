// Stand-in for the User Messaging Platform (not the real library).
package com.google.android.ump;

public class FormError {
    public String getMessage() {
        return "";
    }
}
