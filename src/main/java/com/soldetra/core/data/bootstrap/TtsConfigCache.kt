/*
 * Keeps the latest TTS and ASR configs in a private SharedPreferences file, each stored as Gson
 * JSON in a wrapper that pairs the config with the save time in epoch milliseconds. Saving
 * overwrites the previous entry. Reading unwraps only the config and returns null when nothing is
 * stored or the JSON fails to parse, so callers must handle an empty cache.
 */
package com.soldetra.core.data.bootstrap

import android.content.Context
import com.google.gson.Gson
import app.speech.config.AsrConfig
import app.speech.config.TtsConfig
import timber.log.Timber

/**
 * TTS/ASR 配置本地缓存
 * SharedPreferences + JSON 序列化存储
 */
class TtsConfigCache(context: Context) {

    private val prefs = context.getSharedPreferences("tts_config_cache", Context.MODE_PRIVATE)
    private val gson = Gson()

    /** 获取缓存的 TTS 配置 */
    fun getTtsConfig(): TtsConfig? {
        // A missing key returns null before any parsing.
        val json = prefs.getString(KEY_TTS_CONFIG, null) ?: return null
        return try {
            // The safe call covers a null wrapper, and parse errors fall to the catch, so corrupt
            // data reads as an empty cache instead of crashing.
            gson.fromJson(json, TtsCacheWrapper::class.java)?.config
        } catch (e: Exception) {
            Timber.w(e, "TtsConfigCache: 读取 TTS 缓存失败")
            null
        }
    }

    /** 获取缓存的 ASR 配置 */
    fun getAsrConfig(): AsrConfig? {
        val json = prefs.getString(KEY_ASR_CONFIG, null) ?: return null
        return try {
            gson.fromJson(json, AsrCacheWrapper::class.java)?.config
        } catch (e: Exception) {
            Timber.w(e, "TtsConfigCache: 读取 ASR 缓存失败")
            null
        }
    }

    /** 保存 TTS 配置（带时间戳） */
    fun saveTtsConfig(config: TtsConfig) {
        val wrapper = TtsCacheWrapper(config = config, cachedAt = System.currentTimeMillis())
        // apply updates the in-memory prefs at once and writes to disk in the background, so a
        // read right after a save sees the new value.
        prefs.edit().putString(KEY_TTS_CONFIG, gson.toJson(wrapper)).apply()
        Timber.d("TtsConfigCache: 已缓存 TTS 配置")
    }

    /** 保存 ASR 配置（带时间戳） */
    fun saveAsrConfig(config: AsrConfig) {
        val wrapper = AsrCacheWrapper(config = config, cachedAt = System.currentTimeMillis())
        prefs.edit().putString(KEY_ASR_CONFIG, gson.toJson(wrapper)).apply()
        Timber.d("TtsConfigCache: 已缓存 ASR 配置")
    }

    companion object {
        /**
         * Separate keys let each config be saved without touching the other.
         */
        private const val KEY_TTS_CONFIG = "tts_config"
        private const val KEY_ASR_CONFIG = "asr_config"
    }
}
