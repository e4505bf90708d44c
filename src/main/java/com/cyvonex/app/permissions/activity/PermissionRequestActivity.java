/*
 * Shows a full-screen screen that works through a shared queue of permission requests held by
 * PermissionManager, asking the system for one request at a time. The request at the head of the
 * queue is stored in currentRequest, and isRequesting blocks a second system request while one is
 * pending. Under legacy mode 2 the screen first shows a short text naming each kind of permission
 * being asked for. Results return through onRequestPermissionsResult, which hands them to
 * PermissionResultRunnable on the main handler and finishes the screen when the queue holds one
 * entry or none.
 */
package com.cyvonex.app.permissions.activity;

import app.async.WindowCutoutHelper;

import apicall.TaskRunnable;

import permission.PermissionManager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import callback.PermissionRequestCallback;

import com.cyvonex.app.permissions.R;
import com.cyvonex.app.permissions.model.PermissionRequest;

import result.PermissionResultRunnable;

import java.util.ArrayList;
import java.util.HashMap;

public class PermissionRequestActivity extends AppCompatActivity {
    /**
     * All follow-up work is posted to the main looper, so queue access and view changes happen on
     * the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public TextView messageView;
    /**
     * Set while a system permission dialog is pending and cleared when a request is dropped or the
     * queue is empty, so later calls to requestNextPermission return at once until it is cleared.
     */
    public boolean isRequesting = false;
    /**
     * The head of the queue at the time of the last system request; stays null until a request is
     * started.
     */
    public PermissionRequest currentRequest;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Android P and later the window is allowed to draw into the display cutout on the
        // short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowCutoutHelper.setCutoutShortEdges(lp);
            getWindow().setAttributes(lp);
        }
        View decorView = getWindow().getDecorView();
        // Lays content out behind the status bar, which together with the cutout setting makes the
        // screen full-screen.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.permission_request_layout);
        this.messageView = findViewById(R.id.message_view);
        this.mainHandler.post(new TaskRunnable(this, 4));
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reuses this instance; if a request is already pending,
        // requestNextPermission returns without acting because isRequesting is set.
        this.mainHandler.post(new TaskRunnable(this, 4));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 2046 is the request code passed to requestPermissions below; results for any other code
        // are ignored.
        if (requestCode != 2046) {
            return;
        }
        // No request was in flight, so the guard is reset and the queue is tried again.
        if (this.currentRequest == null) {
            this.isRequesting = false;
            this.mainHandler.post(new TaskRunnable(this, 4));
            return;
        }
        // The request just answered is still counted here, so a size of 1 means it was the last
        // one and the screen closes.
        int size = ((ArrayList) PermissionManager.getInstance().requests).size();
        if (size <= 1) {
            finish();
        }
        // True only when the queue is already empty; with one queued request size is 1 and this is
        // false.
        boolean all = size < 1;
        this.mainHandler.post(new PermissionResultRunnable(this, grantResults, permissions, all));
    }

    public final void requestNextPermission() {
        if (!this.isRequesting) {
            this.isRequesting = true;
            ArrayList requests = (ArrayList) PermissionManager.getInstance().requests;
            // The head is only read, not removed, so it stays queued while the system dialog is
            // open.
            PermissionRequest request = requests.size() == 0 ? null : (PermissionRequest) requests.get(0);
            if (request == null) {
                this.isRequesting = false;
                finish();
                return;
            }
            this.currentRequest = request;
            String[] permissions = request.getPermissionArray();
            if (permissions == null || permissions.length == 0) {
                // Nothing to ask for: report the request as denied and move on to the next one.
                PermissionManager manager = PermissionManager.getInstance();
                HashMap callbacks = (HashMap) manager.callbacks;
                PermissionRequestCallback callback = (PermissionRequestCallback) callbacks.get(request);
                if (callback != null) {
                    callback.onPermissionRequestDenied();
                }
                // Removing the request from both the callback map and the queue keeps the
                // recursive call below from picking it up again.
                callbacks.remove(request);
                ((ArrayList) manager.requests).remove(request);
                this.currentRequest = null;
                this.isRequesting = false;
                // The recursion continues until it reaches a request with permissions or an empty
                // queue, which finishes the screen.
                requestNextPermission();
                return;
            }
            if (request.getLegacyMode() == 2) {
                // Maps permission names to message strings. Read and write permissions for
                // calendar and for storage share one string, as do fine and coarse location.
                HashMap<String, String> map = new HashMap<>();
                map.put("android.permission.CAMERA", getResources().getString(R.string.permission_camera));
                map.put("android.permission.READ_CALENDAR", getResources().getString(R.string.permission_calendar));
                map.put("android.permission.WRITE_CALENDAR", getResources().getString(R.string.permission_calendar));
                map.put("android.permission.READ_EXTERNAL_STORAGE", getResources().getString(R.string.permission_storage));
                map.put("android.permission.WRITE_EXTERNAL_STORAGE", getResources().getString(R.string.permission_storage));
                map.put("android.permission.READ_PHONE_STATE", getResources().getString(R.string.permission_phone));
                map.put("android.permission.ACCESS_FINE_LOCATION", getResources().getString(R.string.permission_location));
                map.put("android.permission.ACCESS_COARSE_LOCATION", getResources().getString(R.string.permission_location));
                map.put("android.permission.RECORD_AUDIO", getResources().getString(R.string.permission_audio));
                ArrayList<String> messages = new ArrayList<>();
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    // Each string is added once. For example, CAMERA, READ_CALENDAR and
                    // WRITE_CALENDAR give two messages: camera and calendar.
                    if (map.containsKey(permission) && !messages.contains(map.get(permission))) {
                        messages.add(map.get(permission));
                    }
                }
                if (!messages.isEmpty()) {
                    StringBuffer buffer = new StringBuffer();
                    // Joins the messages with newlines and no trailing newline, so two messages
                    // render as two lines.
                    for (int i2 = 0; i2 < messages.size(); i2++) {
                        if (i2 == messages.size() - 1) {
                            buffer.append(messages.get(i2));
                        } else {
                            buffer.append(messages.get(i2));
                            buffer.append("\n");
                        }
                    }
                    this.messageView.setText(buffer.toString());
                    this.messageView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the text view's space in the layout.
                    this.messageView.setVisibility(View.INVISIBLE);
                }
            } else {
                this.messageView.setVisibility(View.INVISIBLE);
            }
            requestPermissions(permissions, 2046);
        }
    }
}
