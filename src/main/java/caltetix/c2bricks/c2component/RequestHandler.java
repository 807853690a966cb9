/*
 * Marks a component method that receives top-domain requests. Runtime retention lets the
 * reflective lookup find it.
 */
package caltetix.c2bricks.c2component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface RequestHandler {
}
