/*
 * Runtime-visible, repeatable method annotation pairing a Throwable type with status codes;
 * repeated uses are gathered in UnexpectedResponseExceptionTypes.
 */
package com.azure.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Repeatable(UnexpectedResponseExceptionTypes.class)
public @interface UnexpectedResponseExceptionType {
    Class<? extends Throwable> value();

    // status codes using the value-type above, empty is default
    int[] code() default {};
}
