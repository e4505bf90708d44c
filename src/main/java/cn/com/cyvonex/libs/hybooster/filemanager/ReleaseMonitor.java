/*
 * Declares an interface without members, so implementing classes need no methods.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

public interface ReleaseMonitor {
}
