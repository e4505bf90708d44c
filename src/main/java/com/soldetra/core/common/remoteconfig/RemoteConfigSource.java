package com.soldetra.core.common.remoteconfig;

import java.util.Map;

/**
 * A named source that supplies default values and applies itself to a target.
 */
public interface RemoteConfigSource {
    public abstract void apply(RemoteConfigTarget remoteConfigTarget);

    public abstract Map defaults();

    public abstract String getName();
}
