/*
 * Runs settings migrations when the application process starts. Four migrations are built in a
 * fixed list, and the last applied version is read from preferences under "migration_version",
 * defaulting to 0. Each migration newer than that, or marked repeatable, runs in list order. The
 * stored version is then raised after each newer one.
 */
package com.ixnetor.wordfeud;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import kotlin.collections.CollectionsKt;

import unnamed.AdInitParams;
import unnamed.ErrorResults;
import unnamed.CollectionUtils;
import unnamed.Logger2;
import unnamed.Migration;
import unnamed.Reporter;
import unnamed.SettingsMigration1;
import unnamed.SettingsMigration2;
import unnamed.SettingsMigration3;
import unnamed.SettingsMigration4;

public final class App extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();

        new AdInitParams(this);
        List<Migration> availableMigrations =
                ErrorResults.listOf(new Migration[]{new SettingsMigration1(this), new SettingsMigration2(this),
                                                        new SettingsMigration3(this), new SettingsMigration4(this)});
        SharedPreferences preferences = Logger2.getPreferences(this);
        ArrayList<Integer> iterable =
                new ArrayList<Integer>(CollectionUtils.collectionSizeOrDefault(availableMigrations, 10));
        for (Object o : availableMigrations) {
            Migration str = (Migration) o;
            iterable.add(str.getVersion());
        }
        iterable.equals(CollectionsKt.W(iterable));
        long migrationVersion = preferences.getLong("migration_version", 0L);
        // The narrowing cast truncates stored values outside int range. The local is final so the
        // anonymous predicate below can capture it.
        final int lastAppliedMigration1 = (int) migrationVersion;
        Stream<Migration> migrationFilterStream1 = availableMigrations.stream();

        Predicate<Migration> migrationPredicate1 = new Predicate<Migration>() {
            public final boolean test(Migration migration) {
                // Example: with a stored value of 2 and versions 1 to 4, migrations 3 and 4 run,
                // plus any repeatable one at version 1 or 2.
                return migration.getVersion() > lastAppliedMigration1 || migration.isRepeatable();
            }
        };

        Stream<Migration> migrationFilterStream = migrationFilterStream1.filter(migrationPredicate1);

        Iterator<Migration> iterator = migrationFilterStream.iterator();
        while (iterator.hasNext()) {
            Migration migration = iterator.next();
            // The migration runs before its version is saved, so one that throws leaves the
            // version unchanged and is retried on the next start, while earlier saves persist.
            migration.migrate();
            Reporter.log(new Object[0]);
            // The threshold is fixed before the loop, so repeatable migrations at or below it
            // never rewrite the stored version. The final value is the version of the last newer
            // migration in list order.
            if (migration.getVersion() > lastAppliedMigration1) {
                final SharedPreferences.Editor editor = preferences.edit();
                editor.putLong("migration_version", migration.getVersion());
                editor.apply();
            }
        }
    }
}
