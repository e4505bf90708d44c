// Stand-in for azure-core's container annotation (azure-core is not served): holds the repeated
// UnexpectedResponseExceptionType annotations of one method.
package com.azure.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UnexpectedResponseExceptionTypes {
    UnexpectedResponseExceptionType[] value();
}
