/*
 * Exposes a "playback" module to WebView and Weex scripts. Most calls build a PlayBackData tagged
 * with a PlayBackJsType, carrying the raw medias string unparsed, and post it on the event bus for
 * subscribers that drive playback. The other calls skip the bus: postHeartbeat goes straight to
 * the hosting AiPlayBackActivity's heartbeat manager, and screenshot and startSpeechRecognition
 * hand the module's web view to helper classes. sensor parses a JSON object into a map and posts
 * it as a SensorBean tagged h5_sensor.
 */
package com.cyvonex.aiplayback.presenter.bean;

import eventbus.EventBusManager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.aiplayback.module.helper.AiClassHeartbeatManager;
import com.cyvonex.aiplayback.module.ui.AiPlayBackActivity;
import com.cyvonex.aiplayback.presenter.utils.WebViewPixelCopyUtils;
import com.cyvonex.aiplayback.widget.utils.PBLog;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.sdk.common.bean.SensorBean;
import com.cyvonex.wakeup.function.WakeUpUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

@Module(
        name = "playback",
        forWebView = true,
        forWeex = true
)
@Keep
public class PlayBack extends HyperModule {
    private static final String LOG = "PlayBack";
    /**
     * One Gson instance is shared by all sensor calls, which is fine because Gson is thread-safe.
     */
    private static final Gson GSON = new Gson();
    /**
     * Tag set on every SensorBean posted by sensor(), which marks the bean's origin for bus
     * subscribers.
     */
    public static final String H5_SENSOR = "h5_sensor";

    @JSMethod
    public void closeSpeechRecognition() {
        WakeUpUtils.stop();
    }

    @JSMethod
    public void config(@Param("medias") String medias, @Param("background") String background) {
        // config is the only call that carries a background string along with medias.
        PlayBackData.Builder builder = PlayBackData.Builder.obtain()
                .withMedia(medias)
                .withBackground(background)
                .withType(PlayBackJsType.config);
        post(builder.build());
    }

    /**
     * Every builder-based call goes through here, which logs the message's toString before posting
     * it on the event bus.
     */
    private void post(PlayBackData build) {
        PBLog.d(LOG, "收到消息:" + build.toString());
        EventBusManager.getInstance().post(build);
    }

    @JSMethod
    public void createMedias(@Param("medias") String medias) {
        PlayBackData.Builder builder = PlayBackData.Builder.obtain()
                .withMedia(medias)
                .withType(PlayBackJsType.createMedia);
        post(builder.build());
    }

    @JSMethod
    public void destroyAllMedias() {
        // Carries no medias string, only the type.
        PlayBackData.Builder builder = PlayBackData.Builder.obtain()
                .withType(PlayBackJsType.destroyAllMedias);
        post(builder.build());
    }

    @JSMethod
    public void destroyMedias(@Param("medias") String medias) {
        PlayBackData.Builder builder = PlayBackData.Builder.obtain()
                .withMedia(medias)
                .withType(PlayBackJsType.destroyMedias);
        post(builder.build());
    }

    @JSMethod
    public void getCurrentBuffer(@Param("medias") String medias) {
        PlayBackData.Builder builder = PlayBackData.Builder.obtain()
                .withMedia(medias)
                .withType(PlayBackJsType.getCurrentBuffer);
        post(builder.build());
    }

    @JSMethod
    public void pageBack() {
        PlayBackData.Builder builder = PlayBackData.Builder.obtain()
                .withType(PlayBackJsType.pageBack);
        post(builder.build());
    }

    @JSMethod
    public void pause(@Param("medias") String medias) {
        PlayBackData.Builder builder = PlayBackData.Builder.obtain()
                .withMedia(medias)
                .withType(PlayBackJsType.pause);
        post(builder.build());
    }

    @JSMethod
    public void playMedia(@Param("medias") String medias) {
        PlayBackData.Builder builder = PlayBackData.Builder.obtain()
                .withMedia(medias)
                .withType(PlayBackJsType.playMedia);
        post(builder.build());
    }

    @JSMethod
    public void postHeartbeat() {
        // Quietly does nothing when there is no web view, when the host is not an
        // AiPlayBackActivity, or when the activity has no heartbeat manager.
        if (webView != null) {
            Context context = webView.getContext();
            if (context instanceof AiPlayBackActivity) {
                AiClassHeartbeatManager heartbeatManager = ((AiPlayBackActivity) context).getHeartbeatManager();
                if (heartbeatManager != null) {
                    heartbeatManager.onHeartbeat();
                }
            }
        }
    }

    @JSMethod
    public void prepareMedia(@Param("medias") String medias) {
        PlayBackData.Builder builder = PlayBackData.Builder.obtain()
                .withMedia(medias)
                .withType(PlayBackJsType.prepareMedia);
        post(builder.build());
    }

    @JSMethod
    public void resume(@Param("medias") String medias) {
        PlayBackData.Builder builder = PlayBackData.Builder.obtain()
                .withMedia(medias)
                .withType(PlayBackJsType.resume);
        post(builder.build());
    }

    @JSMethod
    public void screenshot(@Param("aiClass") String aiClass, JSCallback callback) {
        // The JS callback is passed through unchanged; this method never invokes it itself.
        WebViewPixelCopyUtils.startCapture(getWebView(), aiClass, callback);
    }

    @JSMethod
    public void seek(@Param("medias") String medias) {
        PlayBackData.Builder builder = PlayBackData.Builder.obtain()
                .withMedia(medias)
                .withType(PlayBackJsType.seek);
        post(builder.build());
    }

    @JSMethod
    public void sensor(@Param("data") String data) {
        // Null or empty input is rejected before any parsing.
        if (TextUtils.isEmpty(data)) {
            PBLog.w(LOG, "sensor data is empty");
            return;
        }
        try {
            // The anonymous TypeToken subclass captures the generic Map<String, Object> type. With
            // it, Gson turns JSON numbers into Double, so {"a":1} gives a=1.0.
            Type type = new TypeToken<Map<String, Object>>() {
            }.getType();
            Map<String, Object> map = GSON.fromJson(data, type);
            // Gson returns null for a JSON null literal, so "null" is rejected here as well.
            if (map == null ) {
                PBLog.w(LOG, "sensor data is empty");
                return;
            }
            SensorBean bean = new SensorBean();
            bean.map = map;
            bean.tag = H5_SENSOR;
            EventBusManager.getInstance().post(bean);
        } catch (Exception e) {
            PBLog.e(LOG, "parse sensor data failed:" + data);
        }
    }

    @JSMethod
    public void setCanplayBufferLength(@Param("canplayBufferLength") String bufferLength) {
        // The length is forwarded as the raw string, with no numeric parsing.
        PlayBackData.Builder builder = PlayBackData.Builder.obtain()
                .withCanPlayBufferLength(bufferLength)
                .withType(PlayBackJsType.setCanPlayBufferLength);
        post(builder.build());
    }

    @JSMethod
    public void startSpeechRecognition(@Param("aiClass") String aiClass) {
        // Speech recognition is tied to this module's web view and to the given aiClass string.
        WakeUpUtils.start(getWebView(), aiClass);
    }

}
