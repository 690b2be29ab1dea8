package app.sqlite;

import android.text.TextUtils;

import androidx.emoji2.text.o_2;
import androidx.emoji2.text.w_2;

import database.Database;

public final class ExactTextMatchRule implements TextMatchRule, o_2
{
    public final String text;

    public ExactTextMatchRule(String text)
    {
        this.text = text;
    }

    /**
     * Returns false to stop the scan when the span equals the text exactly. On a match it keeps
     * the low 2 bits of c and sets bit 4.
     */
    public final boolean a(CharSequence charSequence, int start, int end, w_2 rasterizer)
    {
        // TextUtils.equals compares the characters, so a String and another CharSequence with the
        // same content count as equal.
        if (TextUtils.equals(charSequence.subSequence(start, end), text))
        {
            rasterizer.c = (rasterizer.c & 3) | 4;
            return false;
        } else
        {
            return true;
        }
    }

    public final Object getResult()
    {
        return this;
    }

    public final String getText()
    {
        return text;
    }

    /**
     * Binds nothing, so this rule adds no arguments to a statement.
     */
    public final void bindTo(Database database)
    {
    }
}
