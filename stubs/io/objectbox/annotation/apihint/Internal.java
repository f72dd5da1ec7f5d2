// Stand-in for the ObjectBox 1.x marker io.objectbox.annotation.apihint.Internal (library not served here):
// tags generated classes meant for the store's own use.
package io.objectbox.annotation.apihint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Internal {
}
