/*
 * Marks a field with its table column name, kept at runtime so the db helpers can read it through
 * reflection.
 */
package app.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Column {
    boolean isNotNull() default false;

    String column();
}
