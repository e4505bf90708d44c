// Stand-in for Jackson databind's property builder as an R8-named class: d is its annotation
// introspector.
package com.fasterxml.jackson.databind.introspect;

import com.fasterxml.jackson.databind.AnnotationIntrospector;

public class H_2 {
    public final AnnotationIntrospector d;

    public H_2(AnnotationIntrospector introspector) {
        this.d = introspector;
    }
}
