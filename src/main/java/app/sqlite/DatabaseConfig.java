/*
 * Holds a context, a database name and one boolean flag in final fields for
 * OpenHelperFactory.create.
 */
package app.sqlite;

import android.content.Context;

public final class DatabaseConfig
{

    public final boolean enabled;
    public final Context context;
    public final String name;

    public DatabaseConfig(Context context1, String name, boolean flag)
    {
        this.context = context1;
        this.name = name;
        enabled = flag;
    }
}
