/*
 * Bundles the settings for opening a database, such as the factory, context, name, migration list,
 * executors and migration flags. It also decides whether a move from one version to another needs
 * a migration.
 */
package app.invalidation;

import android.content.Context;

import app.queue.MessageQueue;
import app.sqlite.OpenHelperFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class DatabaseConfig {
    public final OpenHelperFactory config;
    public final Context context;
    public final String databaseName;
    public List migrationList;
    public final MessageQueue openHelper;
    public final Executor queryExecutor, transactionExecutor;
    public final boolean requireMigration, allowDowngrade;

    public DatabaseConfig(
            Context context,
            String databaseName,
            OpenHelperFactory config,
            MessageQueue openHelper,
            ArrayList migrationList,
            boolean flag,
            int migrationOptions,
            Executor queryExecutor,
            Executor transactionExecutor,
            boolean requireMigration,
            boolean allowDowngrade){

        this.config = config;
        this.context = context;
        this.databaseName = databaseName;
        this.openHelper = openHelper;
        this.migrationList = migrationList;
        this.queryExecutor = queryExecutor;
        this.transactionExecutor = transactionExecutor;
        this.requireMigration = requireMigration;
        this.allowDowngrade = allowDowngrade;
    }

    public final boolean isMigrationRequired(int fromVersion, int toVersion){
        // Returns false only for a downgrade (fromVersion > toVersion) when allowDowngrade is
        // true; in every other case it returns requireMigration. For example, going from 3 to 2
        // with downgrades allowed gives false, while going from 2 to 3 gives requireMigration.
        return fromVersion <= toVersion || !this.allowDowngrade ? this.requireMigration : false;
    }
}
