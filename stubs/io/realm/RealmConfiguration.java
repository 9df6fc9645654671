// Stand-in for Realm's (io.realm) RealmConfiguration, which no registry serves.
package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm's (io.realm) RealmConfiguration: the name of a store in memory, its schema
 * version, its migration and the model classes that its modules list.
 */
public class RealmConfiguration {

    final String name;
    final long schemaVersion;
    final RealmMigration migration;
    final boolean deleteRealmIfMigrationNeeded;
    /** Null when no module limits the classes. */
    final List<Class<?>> classes;

    private RealmConfiguration(Builder builder) {
        name = builder.name;
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
        deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
        classes = builder.classes;
    }

    public static class Builder {
        private String name = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;
        private boolean deleteRealmIfMigrationNeeded;
        private List<Class<?>> classes;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * Any value is accepted here, whereas Realm's builder throws IllegalArgumentException on a
         * negative schema version.
         */
        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            if (migration == null) {
                throw new IllegalArgumentException("A non-null migration must be provided");
            }
            this.migration = migration;
            return this;
        }

        /**
         * Both a migration and deleteRealmIfMigrationNeeded may be set here, whereas Realm's
         * builder throws IllegalStateException when the two are combined.
         */
        public Builder deleteRealmIfMigrationNeeded() {
            deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            List<Object> modules = new ArrayList<>();
            modules.add(baseModule);
            java.util.Collections.addAll(modules, additionalModules);
            classes = new ArrayList<>();
            for (Object module : modules) {
                List<Class<?>> moduleClasses = RealmStore.moduleClasses(module);
                if (moduleClasses == null) {
                    classes = null;
                    break;
                }
                classes.addAll(moduleClasses);
            }
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
