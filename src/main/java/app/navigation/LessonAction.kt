package app.navigation

import androidx.collection.ArraySet

/**
 * Route prefixes that NavigationHelper.navigateTo rewrites to the app's own scheme before routing;
 * none until set.
 */
object LessonAction {
    @JvmField
    var routePrefixes: ArraySet<String>? = null
}
