/*
 * Effect with no data; code refers to its shared INSTANCE.
 */
package com.soldetra.feature.pay.impl.ui;

public final class ShowToastNone implements PayHomeEffect {
    public static final ShowToastNone INSTANCE = new ShowToastNone();
}
