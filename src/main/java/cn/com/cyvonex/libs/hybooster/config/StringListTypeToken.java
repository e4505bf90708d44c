/*
 * Captures the ArrayList<String> generic type so Gson can build a typed list.
 */
package cn.com.cyvonex.libs.hybooster.config;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

class StringListTypeToken extends TypeToken<ArrayList<String>> {
}
