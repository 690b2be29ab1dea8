package app.sqlite;

import database.Database;

public interface TextMatchRule
{

    /**
     * Text that the rule matches.
     */
    public abstract String getText();

    /**
     * Adds this rule's arguments to the given database.
     */
    public abstract void bindTo(Database database);
}
