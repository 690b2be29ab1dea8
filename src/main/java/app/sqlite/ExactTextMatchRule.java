/*
 * TextMatchRule that stores one string as given; getText returns it, and getResult returns the
 * rule itself.
 */
package app.sqlite;

import android.text.TextUtils;

public final class ExactTextMatchRule implements TextMatchRule
{
    public final String text;

    public ExactTextMatchRule(String text)
    {
        this.text = text;
    }


    public final Object getResult()
    {
        return this;
    }

    public final String getText()
    {
        return text;
    }
}
