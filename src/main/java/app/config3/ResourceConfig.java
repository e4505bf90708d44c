/*
 * Plain mutable holder with no constructor, so its fields start as null, 0.0 and false until
 * assigned.
 */
package app.config3;

import java.io.BufferedInputStream;
import java.util.Map;

public final class ResourceConfig {
    public String name;
    public Map properties;
    public float ratio;
    public boolean enabled;
    public BufferedInputStream stream;
}
