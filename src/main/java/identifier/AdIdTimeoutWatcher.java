/*
 * Starts itself from the constructor and waits on a one-count latch; the code doing the ad-id work
 * must count it down in time to stop the watcher from firing. The client is held weakly, so if it
 * has been collected nothing is called and timedOut stays false.
 */
package identifier;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Calls the ad-id client's {@code zza()} (disconnect) when the latch is not counted down
 * within {@code timeoutMillis} or the wait is interrupted.
 */
public final class AdIdTimeoutWatcher extends Thread {
    public final WeakReference clientRef;
    public final long timeoutMillis;
    public final CountDownLatch latch;
    public boolean timedOut;

    public AdIdTimeoutWatcher(AdvertisingIdClient client, long timeoutMillis) {
        super();
        this.clientRef = new WeakReference(client);
        this.timeoutMillis = timeoutMillis;
        this.latch = new CountDownLatch(1);
        this.timedOut = false;
        // Started last, after every field is assigned, so the new thread sees their values.
        this.start();
    }

    @Override
    public void run() {
        try {
            // await returns true only if the count reached zero in time; with timeoutMillis 0 it
            // returns at once, and fires unless the latch was already counted down.
            boolean finished = this.latch.await(this.timeoutMillis, TimeUnit.MILLISECONDS);
            if (finished) {
                return;
            }
            AdvertisingIdClient client = (AdvertisingIdClient) this.clientRef.get();
            if (client != null) {
                client.zza();
                this.timedOut = true;
            }
        } catch (InterruptedException e) {
            AdvertisingIdClient client = (AdvertisingIdClient) this.clientRef.get();
            if (client != null) {
                client.zza();
                this.timedOut = true;
            }
        }
    }
}
