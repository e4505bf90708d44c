// Stand-in for a private callback interface of Jackson databind's property collection (R8 name).
package com.fasterxml.jackson.databind.introspect;

/** Asks one question of a property's annotated member. */
public interface G_2 {
    Object i(AnnotatedMember member);
}
