// Stand-in for the ObjectBox 1.x annotation io.objectbox.annotation.Index (library not served here):
// marks a field that the store looks rows up by.
package io.objectbox.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Index {
}
