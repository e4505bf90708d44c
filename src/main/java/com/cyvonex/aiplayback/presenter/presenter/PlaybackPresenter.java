/*
 * Connects a web page's playback script to native media control in both directions. Commands from
 * the page arrive in receiveJsData as PlayBackData and are dispatched by type to the
 * PBIClassControl held in mControl. Native media events reach the inner Callback, which turns each
 * one into a JSON payload and calls the matching method in the page's "playback" namespace. The
 * Callback comes from getClassCallback and must be handed to the media side first, because
 * mControl is only set when that side calls canControl.
 */
package com.cyvonex.aiplayback.presenter.presenter;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.cyvonex.aiplayback.hybird.view.PBWebView;
import com.cyvonex.aiplayback.presenter.bean.PlayBackData;
import com.cyvonex.aiplayback.presenter.bean.PlayBackJsType;
import com.cyvonex.aiplayback.webmedia.bean.PBMedia;
import com.cyvonex.aiplayback.webmedia.protocol.PBBaseCallBack;
import com.cyvonex.aiplayback.webmedia.protocol.PBIClassCallback;
import com.cyvonex.aiplayback.webmedia.protocol.PBIClassControl;
import com.cyvonex.aiplayback.widget.utils.PBLog;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.tencent.funtion.TXSOE;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaybackPresenter {

    private final PBWebView mWebView;
    /**
     * Created lazily by getClassCallback; every later call returns this same instance.
     */
    private Callback mCallback;
    /**
     * Null until Callback.canControl runs, and receiveJsData uses it for every command type except
     * pageBack, so canControl must come before the page sends media commands.
     */
    private PBIClassControl mControl;
    private final Activity mActivity;

    public PlaybackPresenter(Activity activity, PBWebView webView) {
        mWebView = webView;
        mActivity = activity;
        //注册JSB方法
        HyperEngine.registerModule(TXSOE.class);
    }

    /**
     * 将原生媒体的状态变化通知给 JS
     */
    public class Callback extends PBBaseCallBack {

        /**
         * Private, so instances come only from getClassCallback; as an inner class it reads and
         * writes the enclosing presenter's mWebView and mControl.
         */
        private Callback() {
        }

        @Override
        public void rpMediaStatus(PBMedia media) {
            try {
                // The payload is built as text with the values inserted unquoted, so mid 3, status
                // 1 and duration 120 give {"mid":3,"status":1,"duration":120}. A JSONException is
                // logged rather than rethrown, and the reply from the page is ignored.
                mWebView.invokeJsMethod("playback", "mediaStatus", new JSONObject("{\"mid\":" + media.getMid() + ",\"status\":" + media.getNativeStatus() + ",\"duration\":" + media.getNativeDuration() + "}"), json -> { });
            } catch (JSONException e) {
                PBLog.e("ReplayVideoControl", "error rpMediaStatus:" + e.toString());
            }
        }

        @Override
        public void rpSeekOver(PBMedia media) {
            try {
                // Sends only mid and type, so the page learns which media finished seeking but not
                // where it landed.
                mWebView.invokeJsMethod("playback", "seekOver", new JSONObject("{\"mid\":" + media.getMid() + ",\"type\":" + media.getType() + "}"), json -> { });
            } catch (JSONException e) {
                PBLog.e("ReplayVideoControl", "error rpSeekOver:" + e.toString());
            }
        }

        @Override
        public void rpCanPlay(PBMedia media) {
            try {
                // The key names, including bufferd and current, are exactly what the page
                // receives; current is the same native position that mediaProgress sends as time.
                mWebView.invokeJsMethod("playback", "canPlay", new JSONObject("{\"mid\":" + media.getMid() + ",\"type\":" + media.getType() + ",\"bufferd\":" + media.getNativeBuffer() + ",\"current\":" + media.getNativeCurrent() + "}"), json -> { });
            } catch (JSONException e) {
                PBLog.e("ReplayVideoControl", "error rpCanPlay:" + e.toString());
            }
        }

        @Override
        public void rpReturnCurrentBuffers(List<PBMedia> mediaList) {
            try {
                mWebView.invokeJsMethod("playback", "returnCurrentBuffer", new JSONObject(JSON.toJSONString(mediaList)), json -> { });
            } catch (JSONException e) {
                PBLog.e("ReplayVideoControl", "error rpReturnCurrentBuffers:" + e.toString());
            }
        }

        @Override
        public void rpMediaProgress(PBMedia media) {
            try {
                // url is the only value wrapped in quotes, so it arrives as a string while time,
                // duration and type stay as raw literals.
                mWebView.invokeJsMethod("playback", "mediaProgress", new JSONObject("{\"mid\":" + media.getMid() + ",\"time\":" + media.getNativeCurrent() + ",\"duration\":" + media.getNativeDuration() + ",\"url\":\"" + media.getUrl() + "\",\"type\":" + media.getType() + "}"), json -> { });
            } catch (JSONException e) {
                PBLog.e("ReplayVideoControl", "error rpMediaProgress:" + e.toString());
            }
        }

        @Override
        public void canControl(PBIClassControl iClassControl) {
            // A later call replaces the earlier control, and all subsequent commands from
            // receiveJsData go to the new one.
            mControl = iClassControl;
        }
    }

    /**
     * 获取媒体回调，首次调用时创建
     */
    public PBIClassCallback getClassCallback() {
        if (mCallback == null) {
            mCallback = new Callback();
        }
        return mCallback;
    }

    /**
     * 接受JS的各类操作指令，并处理
     */
    public void receiveJsData(PlayBackData data) {

        // Each command type maps to one control call that receives data.media.
        // setCanPlayBufferLength passes data.canPlayBufferLength instead, destroyAllMedias passes
        // nothing, and pageBack finishes the activity. Any type not listed falls to default and is
        // ignored.
        switch (data.type) {
            case prepareMedia:
                mControl.rpPrepareMedias(data.media);
                break;
            case createMedia:
                mControl.rpCreateMedia(data.media);
                break;
            case destroyMedias:
                mControl.rpDestroyMedia(data.media);
                break;
            case pause:
                mControl.rpPause(data.media);
                break;
            case seek:
                mControl.rpSeek(data.media);
                break;
            case playMedia:
                mControl.rpPlayMedias(data.media);
                break;
            case destroyAllMedias:
                mControl.rpDestroyAllMedias();
                break;
            case resume:
                mControl.rpResume(data.media);
                break;
            case config:
                mControl.rpConfig(data.media);
                break;
            case pageBack:
                // This is the only case that does not touch mControl, so it works even before
                // canControl has run.
                mActivity.finish();
                break;
            case getCurrentBuffer:
                mControl.rpGetCurrentBuffers(data.media);
                break;
            case setCanPlayBufferLength:
                mControl.rpSetCanPlayBufferLength(data.canPlayBufferLength);
                break;
            default:
        }
    }
}
