package app.handler

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.fensatix.FensaTixHelper
import app.video.VideoPlayerWrapper
import com.blankj.utilcode.util.MessengerUtils
import android.os.Messenger
import com.facebook.internal.PlatformServiceClient
import com.shuyu.gsyvideoplayer.player.BasePlayerManager
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.cyvonex.app.framework.widget.banner.BannerViewPager

/**
 * Mode picks both the type target is cast to and how messages are handled. Any mode other than 0,
 * 1 or 2 treats target as a VideoPlayerWrapper.
 */
class MessageHandler : Handler {

    val mode: Int
    val target: Any

    constructor(target: Any, mode: Int) : super() {
        this.mode = mode
        this.target = target
    }

    constructor(video:VideoPlayerWrapper,looper: Looper):super(looper) {
        mode = 3
        target = video
    }

    override fun handleMessage(msg: Message) {
        when(mode){
            0->{
                target as BannerViewPager
                // Each message advances the banner by one page before scheduleAutoScroll is called
                // again.
                target.currentItem++
                target.scheduleAutoScroll()
                return
            }
            1->{
                target as MessengerUtils.ServerService
                // The service keeps its client map and its reply step private; the message goes to
                // the service's own receiver through the messenger its public onBind returns, which
                // stores replyTo (what 0), removes it (what 1) or delivers it (what 2).
                Messenger(target.onBind(null)).send(Message.obtain(msg))
            }
            2->{
                // While FensaTixHelper tracks this handler, messages are ignored. Any Throwable
                // is reported instead of propagating.
                if (FensaTixHelper.isTracked(this)) return
                try {
                    if (FensaTixHelper.isTracked(this)) return
                    try {
                        target as PlatformServiceClient
                        // The client's reply handling (only its reply code is handled; an
                        // ERROR_TYPE entry completes it with null, then the service is unbound) is
                        // protected in the Facebook SDK, so it is reached the way the SDK's own
                        // handler reaches it.
                        PlatformServiceClient::class.java.getDeclaredMethod("handleMessage", Message::class.java)
                            .apply { isAccessible = true }.invoke(target, msg)
                    } catch(e:Throwable) {
                        FensaTixHelper.reportCrash(e,this)
                    }
                } catch(e:Throwable) {
                    FensaTixHelper.reportCrash(e,this)
                }
            }
            else->{
                super.handleMessage(msg)
                target as VideoPlayerWrapper
                when (msg.what) {
                    3 -> {
                        // The surface is released only when the message carries an object.
                        if (msg.obj != null) {
                            target.playerManager?.releaseSurface()
                        }
                    }
                    2 ->{
                        target.playerManager?.release()
                        target.playerManager?.setNeedMute(false)
                        Debuger.printfError("cancelTimeOutBuffer")
                    }
                    0->{
                        try {
                            target.apply {
                                // Seek positions are reset so the new source starts from the
                                // beginning.
                                seekToInAdvance=0
                                seekOnStart=0
                                // The old manager is released before a new one replaces it.
                                playerManager?.release()
                                playerManager=PlayerFactory.getPlayManager()
                                VideoPlayerWrapper.prepareManager()
                                val manager = playerManager
                                if (manager is BasePlayerManager) {
                                    manager.setPlayerInitSuccessListener(null)
                                }
                                playerManager!!.initVideoPlayer(videoUrl, msg, null, null)
                                playerManager?.setNeedMute(false)
                                val player = playerManager!!.mediaPlayer
                                // All listeners are attached before prepareAsync, so no prepared
                                // or error callback is missed.
                                player.setOnCompletionListener(target)
                                player.setOnBufferingUpdateListener(target)
                                player.setScreenOnWhilePlaying(true)
                                player.setOnPreparedListener(target)
                                player.setOnSeekCompleteListener(target)
                                player.setOnErrorListener(target)
                                player.setOnInfoListener(target)
                                player.setOnVideoSizeChangedListener(target)
                                player.prepareAsync()
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

}
