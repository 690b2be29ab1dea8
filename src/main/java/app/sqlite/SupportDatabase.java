package app.sqlite;

import database.Database;

import java.io.Closeable;

public interface SupportDatabase extends Closeable
{

    /**
     * Gives the database opened for writing.
     */
    public abstract Database openWritable();

    /**
     * Turns write-ahead logging on or off.
     */
    public abstract void setWriteAheadLoggingEnabled(boolean flag);

}
