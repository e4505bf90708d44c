/*
 * Empty interface; HyBooster.init and initWithoutConfig accept an instance of it.
 */
package cn.com.cyvonex.libs.hybooster;

public interface Monitor {
}
