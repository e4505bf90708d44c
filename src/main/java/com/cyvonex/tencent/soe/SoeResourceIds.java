/*
 * Non-instantiable: the private constructor blocks creation, and no members are declared.
 */
package com.cyvonex.tencent.soe;

public final class SoeResourceIds {
    private SoeResourceIds() {
    }
}
