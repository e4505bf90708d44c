package app.handler

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.fensatix.FensaTixHelper
import com.blankj.utilcode.util.MessengerUtils
import android.os.Messenger
import com.facebook.internal.PlatformServiceClient
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.cyvonex.app.framework.widget.banner.BannerViewPager
import com.cyvonex.vipenglish.gsyvideoplayer.GSYVideoBaseManager

/**
 * Mode picks both the type target is cast to and how messages are handled. Any mode other than 0,
 * 1 or 2 treats target as a GSYVideoBaseManager.
 */
class MessageHandler : Handler {

    val mode: Int
    val target: Any

    constructor(target: Any, mode: Int) : super() {
        this.mode = mode
        this.target = target
    }

    constructor(video: GSYVideoBaseManager, looper: Looper):super(looper) {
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
                target as GSYVideoBaseManager
                when (msg.what) {
                    3 -> {
                        // The surface is released only when the message carries an object.
                        if (msg.obj != null) {
                            target.setDisplay(null)
                        }
                    }
                    2 ->{
                        target.releaseMediaPlayer()
                        target.setNeedMute(false)
                        Debuger.printfError("cancelTimeOutBuffer")
                    }
                    0->{
                        try {
                            target.apply {
                                // The message carries the url. prepare releases the old player
                                // before a new one replaces it, and attaches the listener before
                                // preparing, so no prepared or error callback is missed; the new
                                // player starts from the beginning, unmuted.
                                setNeedMute(false)
                                prepare(msg.obj as String?, null, false, 1f, false, null)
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
