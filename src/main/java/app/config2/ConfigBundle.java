/*
 * Immutable holder that groups three collaborators so they can be passed around as one object;
 * each field is set once in the constructor and never reassigned.
 */
package app.config2;

import com.soldetra.everyday.HiltApplicationBase;

public final class ConfigBundle {
    public final HiltApplicationBase radius;
    public final CountryRepository settings;
    public final LessonAction style;

    public ConfigBundle(HiltApplicationBase radius, CountryRepository settings, LessonAction style) {
        this.radius = radius;
        this.settings = settings;
        this.style = style;
    }
}
