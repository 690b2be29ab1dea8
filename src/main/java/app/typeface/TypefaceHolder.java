/*
 * Holder whose kind, fixed at construction, decides how the untyped request and viewRef fields are
 * read: kinds 0 and 1 format tab-separated text, and others fall back to Object.toString.
 * dispatchCallback hands the holder, with code 8, to a NetworkTask posted on the main looper.
 */
package app.typeface;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;


import java.lang.ref.WeakReference;

import app.runner.NetworkTask;

// kinds 0 and 1 hold tab-separated records, kind 2 a pending typeface for a TextView
public final class TypefaceHolder {
    public final int kind;
    public Object request;
    public int weight;
    public int style;
    public Object viewRef;

    public TypefaceHolder(int kind) {
        this.kind = kind;
    }

    public void dispatchCallback() {
        // Posting to a Handler on the main Looper runs the task later on the UI thread rather than
        // inside this call.
        new Handler(Looper.getMainLooper()).post(new NetworkTask(this, 8));
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                int i = this.weight;
                int i2 = this.style;
                // Kind 0 needs viewRef to be a String and request a String array of at least 22
                // entries; a shorter array throws ArrayIndexOutOfBoundsException, and other types
                // throw ClassCastException.
                String str = (String) this.viewRef;
                String[] strArr = (String[]) this.request;
                return i + "\t" + i2 + "\t" + str + "\t" + strArr[0] + "\t" + strArr[1] + "\t" + strArr[2] + "\t" + strArr[3] + "\t" + strArr[4] + "\t" + strArr[5] + "\t" + strArr[6] + "\t" + strArr[7] + "\t" + strArr[8] + "\t" + strArr[9] + "\t" + strArr[10] + "\t" + strArr[11] + "\t" + strArr[12] + "\t" + strArr[13] + "\t" + strArr[14] + "\t" + strArr[15] + "\t" + strArr[16] + "\t" + strArr[17] + "\t" + strArr[18] + "\t" + strArr[19] + "\t" + strArr[20] + "\t" + strArr[21];
            case 1:
                // Kind 1 reads request as a single String, after weight, style and viewRef.
                return this.weight + "\t" + this.style + "\t" + ((String) this.viewRef) + "\t" + ((String) this.request);
            default:
                return super.toString();
        }
    }

}
