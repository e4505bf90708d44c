package cn.com.cyvonex.libs.hybooster;

/**
 * Watcher of offline package hits and misses that an app may hand to HyBooster (setHitMonitor).
 */
public interface HitMonitor {
}
