package com.cyvonex.libs.hyper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class as a hybrid module: the page reaches it under {@link #name()}. Only modules with
 * forWebView are registered for the web view (see HyperEngine.registerModule).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Module {
    String name();

    boolean forWebView() default true;

    boolean forWeex() default false;
}
