// Stand-in for the ObjectBox 1.x annotation io.objectbox.annotation.Entity (library not served here):
// marks a class whose objects a BoxStore keeps.
package io.objectbox.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Entity {
}
