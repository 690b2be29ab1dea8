/*
 * Builds a SupportDatabase from a DatabaseConfig.
 */
package app.sqlite;

public interface OpenHelperFactory
{

    public abstract SupportDatabase create(DatabaseConfig configuration);
}
