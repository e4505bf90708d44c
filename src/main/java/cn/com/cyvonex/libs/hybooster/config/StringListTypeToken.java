package cn.com.cyvonex.libs.hybooster.config;

import java.util.ArrayList;

import reflection.TypeCapture;

/**
 * Concrete subclass that binds ArrayList<String>; its getType() supplies the list type for the
 * whitelist array.
 */
class StringListTypeToken extends TypeCapture<ArrayList<String>> {
}
