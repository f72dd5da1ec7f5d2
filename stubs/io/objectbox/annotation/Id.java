// Stand-in for the ObjectBox 1.x annotation io.objectbox.annotation.Id (library not served here):
// marks the long id field; assignable lets the caller choose the id instead of the store.
package io.objectbox.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Id {
    boolean assignable() default false;
}
