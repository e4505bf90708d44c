/*
 * Hosts a playback web page in a full-screen activity and keeps that page informed of the
 * foreground/background state and network type through bridge calls. onCreate resets the user
 * agent and cookies and inflates getLayoutResID. business then registers the bridge modules,
 * subscribes to the event bus, wires up the heartbeat manager, media view and presenter, and loads
 * the subclass URL only after the permission request succeeds. The lifecycle callbacks,
 * pauseClass/resumeClass and heartbeats all go through setPageStatus, which shares mStatus,
 * isResume and needPauseClass so that a paused class is never reported as foreground. PlayBackData
 * events reach the presenter and, for config messages, restyle the background.
 */
package com.cyvonex.aiplayback.module.ui;

import eventbus.EventBusManager;

import app.util2.PermissionHelper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aiplayback.PlaybackInit;
import com.cyvonex.aiplayback.AiPlaybackResources;
import com.cyvonex.aiplayback.hybird.config.PBLoadListener;
import com.cyvonex.aiplayback.hybird.view.PBWebView;
import com.cyvonex.aiplayback.module.bridge.History;
import com.cyvonex.aiplayback.module.bridge.Ipadcommon;
import com.cyvonex.aiplayback.module.bridge.NetStatus;
import com.cyvonex.aiplayback.module.helper.AiClassHeartbeatManager;
import com.cyvonex.aiplayback.module.ua.PBUAUtils;
import com.cyvonex.aiplayback.module.utils.PBWindowCompatUtils;
import com.cyvonex.aiplayback.module.utils.VoiceCallVolumeSyncer;
import com.cyvonex.aiplayback.presenter.bean.PlayBack;
import com.cyvonex.aiplayback.presenter.bean.PlayBackData;
import com.cyvonex.aiplayback.presenter.bean.PlayBackJsType;
import com.cyvonex.aiplayback.presenter.presenter.PlaybackPresenter;
import com.cyvonex.aiplayback.webmedia.bean.PBBackground;
import com.cyvonex.aiplayback.webmedia.fragment.PBH5MediaView;
import com.cyvonex.aiplayback.widget.utils.NetChangeUtils;
import com.cyvonex.aiplayback.widget.utils.NetStatusUtils;
import com.cyvonex.aiplayback.widget.utils.PBLog;
import com.cyvonex.app.uicomponents.hybrid.Gallery;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.sdk.common.bean.SensorBean;
import com.cyvonex.tencent.funtion.TXSOE;
import com.cyvonex.tencent.speech.TXNewEvaluationUtils;
import com.cyvonex.tencent.utils.TXVLog;
import com.cyvonex.wakeup.function.WakeUpUtils;
import com.cyvonex.wakeup.iflytek.WakeUpHelper;
import com.cyvonex.wakeup.iflytek.utils.WakeLog;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Subclasses must supply getUrl and may replace the layout. Any replacement layout must still
 * contain the back image, web view, background and media view ids, because business dereferences
 * each of them right after findViewById.
 */
public abstract class AiPlayBackActivity extends AppCompatActivity implements PBLoadListener, View.OnClickListener {

    private static final String TAG = "AiPlayBackActivity";
    // webview加载的容器
    public PBWebView mWebView;
    //音频视频管理器
    private PBH5MediaView mMediaView;
    private PlaybackPresenter mPlaybackPresenter;
    public ImageView mBackground;
    public ImageView mBackImg;
    private AiClassHeartbeatManager mHeartbeatManager;
    /**
     * 网络监听器
     */
    private NetChangeUtils mNetChangeUtils;
    /**
     * 音量同步器
     */
    private VoiceCallVolumeSyncer mVolumeSyncer;

    /**
     * 心跳停课标志：true 表示需要停课
     */
    private boolean needPauseClass = false;

    /**
     * 当前前后台状态：1=前台，2=后台
     */
    public static final int PAGE_STATUS_RESUME = 1;
    public static final int PAGE_STATUS_PAUSE = 2;
    /**
     * Holds the last state sent to the page. It starts at 0, which matches neither constant, so
     * the first status is never skipped as a duplicate.
     */
    private int mStatus = 0;

    /**
     * 是否是权限申请失败后需要重试申请权限标志位
     */
    private boolean mNeedRetryPermission = false;

    /**
     * True only between onResume and onPause. setPageStatus refuses to report foreground while
     * this is false, so calling resumeClass in the background sends nothing.
     */
    private boolean isResume = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so it comes before the web view is created from the layout.
        PBUAUtils.resetUaAndCookie(getApplicationContext());
        PBWindowCompatUtils.setFullScreenLikeGame(getWindow());
        setContentView(getLayoutResID());
        // All view lookups inside business depend on the layout having been set on the line above.
        business();
    }

    public void business() {
        //playback函数
        playbackFun();
        //注册事件总线
        EventBusManager.getDefault().register(this);

        // 初始化音量同步器
        mVolumeSyncer = new VoiceCallVolumeSyncer(this);
        // Syncs once at creation. After that, onResume and onPause start and stop the ongoing
        // listening.
        mVolumeSyncer.syncMediaToVoice();

        //返回键
        mBackImg = findViewById(AiPlaybackResources.id.playback_back_img);
        //webview容器
        mWebView = findViewById(AiPlaybackResources.id.stuhybird_hyperView);

        //背景
        mBackground = findViewById(AiPlaybackResources.id.view_hy_bg);
        // 初始化心跳管理器
        this.mHeartbeatManager = new AiClassHeartbeatManager();
        // The heartbeat manager is initialised with the back image view. The callback set on the
        // next line sends each heartbeat to onHeartbeatReceived through dispatchHeartbeat.
        mHeartbeatManager.init(mBackImg);
        mHeartbeatManager.setHeartbeatCallback(new ActivityListener(this));

        //音视频播放
        mMediaView = findViewById(AiPlaybackResources.id.fragment_wrapper_video);
        // Created after mWebView is looked up, because the presenter is handed that view. Its
        // class callback is then passed to the media view.
        mPlaybackPresenter = new PlaybackPresenter(this, mWebView);
        //设置webView的container
        mMediaView.setType(1, mPlaybackPresenter.getClassCallback(), mWebView);
        //设置webView
        mWebView.setting(this, this);
        //根据是否有权限，申请权限
        loadUrlWithPermission();
        // onClick only acts on the back image id, which finishes the activity.
        mBackImg.setOnClickListener(this);
        String ua = mWebView.getSettings().getUserAgentString();
        PBLog.d(TAG, "ua:" + ua);

        TXVLog.debug = false;
        WakeLog.setDebug(false);
        // Pages whose URL contains "aiAnytime" get a bundled bitmap tiled in both directions, and
        // all other pages get a fixed drawable. A null URL takes the else branch.
        if (getUrl() != null && getUrl().contains("aiAnytime")) {
            //加载背景图片
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), AiPlaybackResources.drawable.pb_repeat_common_bg);
            if (bitmap != null) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                // Clears the foreground image so it cannot cover the tiled background.
                mBackground.setImageDrawable(null);
                mBackground.setBackground(bitmapDrawable);
            }
        } else {
            mBackground.setBackgroundResource(AiPlaybackResources.drawable.bg_h5_common);
        }
    }

    /**
     * Returns the URL that PermissionCallback loads once permissions are granted. business
     * tolerates null here; the load call does not check for it.
     */
    public abstract String getUrl();

    /**
     * Registers six bridge modules with HyperEngine. This happens first in business, so they are
     * in place before the web view is configured and the page is loaded.
     */
    public void playbackFun() {
        HyperEngine.registerModule(PlayBack.class);
        HyperEngine.registerModule(Ipadcommon.class);
        HyperEngine.registerModule(History.class);
        HyperEngine.registerModule(NetStatus.class);
        HyperEngine.registerModule(TXSOE.class);
        HyperEngine.registerModule(Gallery.class);
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished() {
        // Resends the network type once the page has loaded, since sends from onResume can happen
        // before the page is ready to receive them.
        checkNetStatus();
    }

    @Override
    public void webError(String url) {
        PBLog.e(TAG, "webError:" + url);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must be set before setPageStatus on the next line. Otherwise the isResume guard would
        // drop the RESUME state.
        isResume = true;
        setPageStatus(PAGE_STATUS_RESUME);
        checkNetStatus();
        if (mNeedRetryPermission) {
            // The flag is set by the settings dialog and cleared here before re-requesting.
            // Returning from settings therefore repeats the request exactly once.
            mNeedRetryPermission = false;
            loadUrlWithPermission();
        }
        // Registered on every resume and unregistered in onPause, so network changes are only
        // pushed while the page is in the foreground.
        registerNetListener();
        // 恢复心跳管理器
        if (mHeartbeatManager != null) {
            mHeartbeatManager.resume();
        }
        // 恢复音量同步
        if (mVolumeSyncer != null) {
            mVolumeSyncer.startListening();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared before sending PAUSE. PAUSE is not blocked by isResume; only RESUME is.
        isResume = false;
        setPageStatus(PAGE_STATUS_PAUSE);
        if (mNetChangeUtils != null) {
            mNetChangeUtils.unregisterReceiver();
        }
        // 暂停心跳管理器
        if (mHeartbeatManager != null) {
            mHeartbeatManager.pause();
        }
        // 停止音量同步
        if (mVolumeSyncer != null) {
            mVolumeSyncer.stopListening();
        }
    }

    /**
     * 检查网络状态
     */
    private void checkNetStatus() {
        // Only types 1 and 2 are forwarded to the page. Any other value returned by getNetType
        // sends nothing.
        int netState = NetStatusUtils.getNetType(this);
        if (netState == 1) {
            sendNetStatus(netState);
        } else if (netState == 2) {
            sendNetStatus(netState);
        }
    }

    /**
     * 设置应用前后台状态
     *
     * @param status 当前状态
     */
    public void setPageStatus(int status) {
        setPageStatus(status, false);
    }

    /**
     * 设置应用前后台状态
     *
     * @param status     当前状态
     * @param isAbsolute 是否绝对触发（状态未变也发送）
     */
    public void setPageStatus(int status, boolean isAbsolute) {
        // Skips repeats unless isAbsolute is set. For example, a second RESUME while mStatus is
        // already 1 returns here.
        if (!isAbsolute && mStatus == status) {
            return;
        }
        // 需要停课或页面不在前台时，不发送恢复前台
        if (status == PAGE_STATUS_RESUME && (needPauseClass || !isResume)) {
            return;
        }
        // mStatus is updated before the send. If the bridge call throws, a later call with the
        // same status is treated as a duplicate and not resent.
        mStatus = status;
        try {
            // Builds the payload by string concatenation; status 2 gives {"state":2}.
            JSONObject jsonObject = new JSONObject("{\"state\":" + status + "}");
            // Action 1 routes the page's reply to notifyPageStatusResult.
            ResultCallback callback = new ResultCallback(1);
            mWebView.invokeJsMethod("system", "applicationState", jsonObject, callback);
            PBLog.d(TAG, "发送前后台信息:" + status + (isAbsolute ? " (forced)" : ""));
        } catch (Exception e) {
            PBLog.e(TAG, "error applicationCode:" + e);
        }
    }

    /**
     * 收到心跳时，若需要停课则强制通知 H5 切后台
     */
    private void onHeartbeatReceived() {
        // While the class is paused, each heartbeat resends PAUSE with isAbsolute set. This
        // bypasses the duplicate check so the page is told again to stay in the background.
        if (needPauseClass) {
            PBLog.d(TAG, "Heartbeat received, needPauseClass=true, force pause");
            setPageStatus(PAGE_STATUS_PAUSE, true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Wake-up is stopped when the activity is no longer visible and fully released in
        // onDestroy.
        WakeUpHelper.getInstance().stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus that business registered with, so no more PlayBackData or
        // SensorBean events arrive.
        EventBusManager.getDefault().unregister(this);
        // 释放心跳管理器资源
        if (mHeartbeatManager != null) {
            mHeartbeatManager.destroy();
            // Nulled so getHeartbeatManager returns null after destruction.
            mHeartbeatManager = null;
        }
        mMediaView.onDestroy();
        mWebView.destroy();
        WakeUpHelper.getInstance().release();

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The back image finishes the activity. Every click, whatever its id, is then reported to
        // the tracking helper.
        int i = view.getId();
        if (i == AiPlaybackResources.id.playback_back_img) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 获取布局的layout
     */
    @LayoutRes
    public int getLayoutResID() {
        return AiPlaybackResources.layout.pb_activity_ai_playback;
    }

    /**
     * 根据是否有权限，申请权限
     */
    public void loadUrlWithPermission() {
        // Collects the descriptions of the requested permissions. PermissionCallback prepends them
        // to the message of the never-ask-again dialog.
        StringBuilder stringBuilder = new StringBuilder();
        String[] requestPermission;
        // dinoai 仅申请录音权限，其他业务申请录音和摄像头权限
        int mode;
        // Business "dinoai" uses mode 0 and asks only for audio. Every other business uses mode 1
        // and asks for audio and camera.
        if ("dinoai".equals(PlaybackInit.business)) {
            mode = 0;   // 仅申请录音权限
            requestPermission = new String[]{Manifest.permission.RECORD_AUDIO};
            stringBuilder.append(getString(AiPlaybackResources.string.pb_permission_audio));
        } else {
            mode = 1;
            requestPermission = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
            stringBuilder.append(getString(AiPlaybackResources.string.pb_permission_audio));
            stringBuilder.append(getString(AiPlaybackResources.string.pb_permission_camera));
        }
        // The same mode is stored in both static fields and passed to the permission helper, so
        // the speech and wake-up modules know which permissions were requested.
        TXNewEvaluationUtils.permissionMode = mode;
        WakeUpUtils.permissionMode = mode;
        // PermissionCallback loads the page on success, finishes the activity on denial, and
        // offers the settings dialog on never-ask-again.
        PermissionHelper.requestPermissions(this, requestPermission, mode,
                new PermissionCallback(this, stringBuilder));
    }

    /**
     * 发送网络状态
     *
     * @param netStatus 网络类型
     */
    private void sendNetStatus(int netStatus) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Produces {"status":n}, where n is the type passed from checkNetStatus.
            jsonObject.put("status", netStatus);
            // Action 0 routes the page's reply to notifyNetStatusResult.
            ResultCallback callback = new ResultCallback(0);
            mWebView.invokeJsMethod("system", "netStatus", jsonObject, callback);
            PBLog.e(TAG, "netStatus:" + jsonObject);
        } catch (Exception e) {
            PBLog.e(TAG, "error applicationCode:" + e);
        }
    }

    /**
     * 注册网络变化监听
     */
    private void registerNetListener() {
        // Created lazily on the first resume and reused afterwards. Its listener calls
        // refreshNetStatus on each network change.
        if (mNetChangeUtils == null) {
            mNetChangeUtils = new NetChangeUtils(this, new ActivityListener(this));
        }
        mNetChangeUtils.registerReceiver();
    }

    //接受H5传过来的类型
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backVideoData(PlayBackData playBackData) {
        // Every message from the page goes to the presenter. Config messages also restyle the
        // background. Because of MAIN, this runs on the main thread.
        if (mPlaybackPresenter != null) {
            mPlaybackPresenter.receiveJsData(playBackData);
        }
        if (playBackData.type == PlayBackJsType.config) {
            setBackground(playBackData);
        }
    }

    @SuppressLint("CheckResult")
    private void setBackground(PlayBackData playBackData) {
        try {
            // Order of precedence: an image with a non-empty resUrl, then bgColor, then
            // gradualColor. A null background changes nothing.
            if (playBackData.background != null) {
                if (mBackground == null) {
                    return;
                }
                if (playBackData.background.image != null &&
                        !TextUtils.isEmpty(playBackData.background.image.resUrl)) {
                    // Fill modes: 1 stretches to the view, 2 centre-crops, 3 tiles, and any other
                    // value fits centred.
                    switch (playBackData.background.image.fillMode) {
                        case 1://遵循宽高填充
                            mBackground.setScaleType(ImageView.ScaleType.FIT_XY);
                            break;
                        case 2:
                            //遵循短边填充，并截取长边  中心居中裁剪
                            mBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            break;
                        case 3://重复填充
                            loadTileBackground(playBackData.background.image.resUrl);
                            // Returns so that the Glide call below does not also load the image
                            // into the view as a normal image.
                            return;
                        default:
                            mBackground.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            break;
                    }
                    RequestOptions options = new RequestOptions().priority(Priority.IMMEDIATE);
                    // 使用 Glide 加载图片并直接应用到 ImageView，Glide 会在后台自动处理
                    Glide.with(this)
                            .load(playBackData.background.image.resUrl)
                            .apply(options)
                            .into(mBackground);
                } else if (playBackData.background.getBgColor() != null) {
                    try {
                        // Clears any previous image so the colour shows through. If parsing fails,
                        // the exception is ignored and the image stays cleared.
                        mBackground.setImageResource(0);
                        mBackground.setBackgroundColor(Color.parseColor(playBackData.background.getBgColor()));
                    } catch (Exception e) {
                    }
                } else {
                    if (playBackData.background.getGradualColor() != null) {
                        List<String> gradualColor = playBackData.background.getGradualColor();
                        // Each successfully parsed colour rebuilds and reapplies the drawable from
                        // the whole array, where unparsed slots are still 0. For example,
                        // ["#FF0000","x"] ends with the drawable built after the first entry, with
                        // colours {red, 0}.
                        int[] colors = new int[gradualColor.size()];
                        for (int i = 0; i < gradualColor.size(); i++) {
                            try {
                                colors[i] = Color.parseColor(gradualColor.get(i));
                                GradientDrawable gradientDrawable = new GradientDrawable();
                                gradientDrawable.setShape(GradientDrawable.RECTANGLE); //默认为矩形
                                gradientDrawable.setColors(colors);
                                gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT); //线性渐变
                                // This is only the intrinsic size. As a view background, the
                                // drawable is stretched to the view's bounds.
                                gradientDrawable.setSize(50, 50);
                                mBackground.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                mBackground.setBackground(gradientDrawable);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            PBLog.e(TAG, "设置背景出错");
        }
    }

    /**
     * Loads the URL as a bitmap and applies it as a background repeated on both axes, clearing the
     * image drawable like the bundled tile in business.
     */
    private void loadTileBackground(String url) {
        Glide.with(this)
                .asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // A recycled bitmap cannot be drawn, so it is skipped and the current
                        // background is kept.
                        if (!resource.isRecycled()) {
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), resource);
                            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                            mBackground.setImageDrawable(null);
                            mBackground.setBackground(bitmapDrawable);
                        }
                    }

                    // Nothing is undone here, so the tiled drawable stays set after Glide clears
                    // its target.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSensorEvent(SensorBean sensorBean) {
        // Forwards every SensorBean to the onSensor hook, which subclasses can override.
        onSensor(sensorBean);

    }

    /**
     * This method also subscribes to SensorBean, so each posted bean reaches both it and
     * onSensorEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sensor(SensorBean sensorBean) {
        Map<String, Object> map = sensorBean.map;
        if (map != null) {
            Objects.toString(map);
        }
    }

    // 子类可重写以处理埋点数据
    @SuppressLint("LogNotTimber")
    public void onSensor(SensorBean sensorBean) {
    }

    /**
     * 跳转到应用权限设置页面
     */
    private void openAppSettings() {
        // Opens this package's details page in system settings. markRetryPermission has already
        // been called, so onResume requests the permissions again when the user returns.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 网络变化时重新检查网络状态
     */
    public static void refreshNetStatus(AiPlayBackActivity activity) {
        // Static entry point so that ActivityListener can reach the private checkNetStatus.
        activity.checkNetStatus();
    }

    /**
     * H5 对前后台状态的回复，无需处理
     */
    public static void notifyPageStatusResult(JSONObject result) {
    }

    /**
     * H5 对网络状态的回复，无需处理
     */
    public static void notifyNetStatusResult(JSONObject result) {
    }

    /**
     * 分发心跳回调
     */
    public static void dispatchHeartbeat(AiPlayBackActivity activity) {
        // Static entry point so that ActivityListener can reach the private onHeartbeatReceived.
        activity.onHeartbeatReceived();
    }

    /**
     * 标记回到页面时重新申请权限
     */
    public static void markRetryPermission(AiPlayBackActivity activity) {
        // Static setter used by DialogClickListener, because the flag is private.
        activity.mNeedRetryPermission = true;
    }

    /**
     * 打开应用设置页面
     */
    public static void openAppSettingsFor(AiPlayBackActivity activity) {
        activity.openAppSettings();
    }

    /**
     * 停课：仅通过 setPageStatus(2) 让 H5 切后台
     */
    public void pauseClass() {
        // PAUSE is never blocked by the flag. Setting the flag first makes later RESUME sends from
        // onResume drop out until resumeClass is called.
        needPauseClass = true;
        setPageStatus(PAGE_STATUS_PAUSE);
    }

    /**
     * 切前台：恢复前台状态
     */
    public void resumeClass() {
        // Must be cleared before setPageStatus, or the RESUME would be blocked. It is still sent
        // only while isResume is true.
        needPauseClass = false;
        setPageStatus(PAGE_STATUS_RESUME);
    }

    /**
     * 获取心跳管理器
     */
    public AiClassHeartbeatManager getHeartbeatManager() {
        // Returns null before business has run and after onDestroy.
        return mHeartbeatManager;
    }
}
