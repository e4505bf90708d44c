/*
 * Lets an owner react to connectivity changes. registerReceiver subscribes an inner
 * BroadcastReceiver to CONNECTIVITY_ACTION on the stored Context, and each matching broadcast
 * calls the listener's onNetChange. The receiver keeps its own registered flag, so a repeated
 * registerReceiver or unregisterReceiver call returns without doing anything. The two calls must
 * be paired on the same instance.
 */
package com.cyvonex.aiplayback.widget.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class NetChangeUtils {
    private ConnectivityBroadcastReceiver mConnectivityBroadcastReceiver;

    private Context mContext;
    private final NetChangeListener mListener;

    public NetChangeUtils(Context context, NetChangeListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    public interface NetChangeListener {
        void onNetChange();
    }

    public void registerReceiver() {
        // The receiver is created once and reused, so its registered flag carries over between
        // unregister and re-register cycles.
        if (mConnectivityBroadcastReceiver == null) {
            mConnectivityBroadcastReceiver = new ConnectivityBroadcastReceiver();
        }
        if (mConnectivityBroadcastReceiver.isRegistered()) {
            return;
        }
        IntentFilter filterew = new IntentFilter();
        filterew.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mConnectivityBroadcastReceiver, filterew);
        mConnectivityBroadcastReceiver.setRegistered(true);
    }

    /**
     * Does nothing if registerReceiver was never called or the receiver is already unregistered.
     */
    public void unregisterReceiver() {
        if (mConnectivityBroadcastReceiver != null && mConnectivityBroadcastReceiver.isRegistered()) {
            try {
                mContext.unregisterReceiver(mConnectivityBroadcastReceiver);
            } catch (Exception e) {
                PBLog.e("ReplayVideoControl", "netChangeUtils取消注册异常:" + e.getMessage());
            }
            mConnectivityBroadcastReceiver.setRegistered(false);
        }
    }

    public class ConnectivityBroadcastReceiver extends BroadcastReceiver {
        private boolean isRegistered = false;

        public boolean isRegistered() {
            return isRegistered;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast goes to the analytics helper before the action is checked.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                PBLog.e("ReplayVideoControl", "检测网络变化了receive");

                if (mListener != null) {
                    mListener.onNetChange();
                }
            }
        }

        public void setRegistered(boolean registered) {
            isRegistered = registered;
        }
    }
}
