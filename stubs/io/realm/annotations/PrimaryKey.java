// Stand-in for Realm's (io.realm) PrimaryKey annotation, which no registry serves.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for Realm's (io.realm) PrimaryKey annotation: copyToRealmOrUpdate and insertOrUpdate
 * replace the stored object whose field so marked holds the same value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
