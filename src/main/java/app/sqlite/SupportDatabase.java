/*
 * Closeable database handle whose only added operation toggles write-ahead logging.
 */
package app.sqlite;

import java.io.Closeable;

public interface SupportDatabase extends Closeable
{

    public abstract void setWriteAheadLoggingEnabled(boolean flag);

}
