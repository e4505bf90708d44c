package com.uxcam.service

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.os.Message
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.uxcam.datamodel.DebugFlags
import com.uxcam.internals.AppConfig
import com.uxcam.internals.ConfigProvider
import com.uxcam.internals.ServiceStateHolder
import com.uxcam.internals.UploadTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class UploadService : Service(), CoroutineScope {

  val handler = ServiceStateHolder()
  val scope= SupervisorJob()

  companion object {
    const val DEFAULT_FLAGS = 0

    // Touches the shared config when the class is loaded.
    init {
      AppConfig.defaults
      ConfigProvider.getConfig()
      ArrayList(ConfigProvider.getConfig().files).toList()
    }
  }

  override val coroutineContext: kotlin.coroutines.CoroutineContext
    get() = Dispatchers.IO + scope

  override fun onBind(intent: Intent): IBinder? = null
  override fun onDestroy() {
    scope.cancel(null)
    // With this debug flag set, pending handler work is cancelled instead of a final upload being
    // run.
    if(DebugFlags.skipUploadOnDestroy){
      handler.cancelAll()
    }else {
      // The service's own scope is cancelled above, so the final upload runs in a scope of its own.
      CoroutineScope(Dispatchers.IO).launch { UploadTask(this@UploadService).doWork() }
    }
  }
  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId)
    val stringExtra = intent?.getStringExtra("arg_which_service")
    // A non-blank arg_which_service extra takes precedence; otherwise the intent action is used.
    val action = if (!stringExtra.isNullOrBlank()) stringExtra else intent?.action
      if (!action.isNullOrBlank()) {
        // The intent's own extras are passed through, with the resolved action set under
        // arg_which_service; an empty bundle is used when there are none.
        val bundle = (intent?.extras ?: Bundle()).apply { putString("arg_which_service", action) }
        val message = Message()
        message.arg1 = startId
        message.data = bundle
        launch { handler.perform(message) }
      }
    // After the process is killed, the system does not recreate this service unless new start
    // requests are pending.
    return START_NOT_STICKY
  }


  override fun onTaskRemoved(rootIntent: Intent) {
    stopSelf()
  }
}
