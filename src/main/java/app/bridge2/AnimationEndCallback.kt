package app.bridge2

import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEvent
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.ObjectStreamClass

/**
 * Reads the persisted app-event file, mapping the classes its entries were written with under
 * earlier names (nested in AppEventsLogger) to the classes that now read them.
 */
class AnimationEndCallback(input: InputStream) : ObjectInputStream(input) {
    override fun readClassDescriptor(): ObjectStreamClass {
        val descriptor = super.readClassDescriptor()
        val moved = when (descriptor.name) {
            "com.facebook.appevents.AppEventsLogger\$AccessTokenAppIdPair\$SerializationProxyV1" ->
                AccessTokenAppIdPair::class.java.name + "\$SerializationProxyV1"
            "com.facebook.appevents.AppEventsLogger\$AppEvent\$SerializationProxyV2" ->
                AppEvent::class.java.name + "\$SerializationProxyV2"
            else -> return descriptor
        }
        return ObjectStreamClass.lookup(Class.forName(moved))
    }
}
