/*
 * Static one-call wrappers around ContentInfo.Builder and OutcomeReceiver. Each method forwards
 * its arguments to a single platform call and returns that call's result, if it has one, so
 * callers can build and report content without naming those types directly.
 */
package app.content;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.os.OutcomeReceiver;
import android.view.ContentInfo;
import android.view.ContentInfo.Builder;

public abstract class ContentInfoHelper {
    public static void applyFlags(Builder builder, int flags) {
        builder.setFlags(flags);
    }

    /**
     * The cast is unchecked: an object that is not an OutcomeReceiver throws ClassCastException
     * here.
     */
    public static OutcomeReceiver asOutcomeReceiver(Object object) {
        return (android.os.OutcomeReceiver)object;
    }

    public static Builder createBuilder(ClipData clip, int source) {
        return new Builder(clip, source);
    }

    public static Builder createBuilderFrom(ContentInfo info) {
        return new Builder(info);
    }

    public static void noOp() {
    }

    /**
     * Hands the result to the receiver's onResult without checking its type.
     */
    public static void sendResult(OutcomeReceiver receiver, Object result) {
        receiver.onResult(result);
    }

    public static void setSource(Builder builder, int source) {
        builder.setSource(source);
    }

    public static void setClip(Builder builder, ClipData clip) {
        builder.setClip(clip);
    }

    public static void setLinkUri(Builder builder, Uri linkUri) {
        builder.setLinkUri(linkUri);
    }

    public static void setExtras(Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }
}
