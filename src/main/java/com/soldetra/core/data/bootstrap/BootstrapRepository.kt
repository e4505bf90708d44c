/*
 * Fetches the startup configuration through BootstrapApi, decrypts each service's subscription key
 * and turns the TTS and ASR sections into speech configs, filling gaps from the speech defaults.
 * fetchBootstrapConfig is the only public entry point. It passes each section to its own builder,
 * and both builders go through decryptSubscriptionKey, so one result can be null while the other
 * is filled. A failed response, a thrown exception, a disabled section or a key that cannot be
 * decrypted becomes a null field rather than an error. Only coroutine cancellation propagates to
 * the caller.
 */
package com.soldetra.core.data.bootstrap

import android.util.Base64
import app.speech.config.AsrConfig
import app.speech.config.SpeechDefaults
import app.speech.config.SynthesisDefaults
import app.speech.config.TtsConfig
import timber.log.Timber
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.coroutines.cancellation.CancellationException

/**
 * Bootstrap 配置仓库。
 *
 * 负责：
 * - 调用 [BootstrapApi] 拉取启动配置
 * - 解密 subscriptionKey（仅支持 SUBSCRIPTION_KEY 模式）
 * - 构建 [AsrConfig] 和 [TtsConfig] 对象
 *
 * 注意：本类仅负责 *取数 + 解密 + 构建配置*，不负责缓存。
 */
class BootstrapRepository(
    private val api: BootstrapApi,
) {

    /**
     * 拉取 Bootstrap 配置并构建 [AsrConfig] / [TtsConfig]。
     *
     * 返回的 [BootstrapResult] 中，某字段为 null 表示：
     * - 对应项未配置或未启用
     * - provider=NONE
     * - subscriptionKey 解密失败
     * - authMode 不受支持
     * - 请求失败
     */
    suspend fun fetchBootstrapConfig(): BootstrapResult {
        return try {
            val response = api.fetchBootstrap()
            if (response.isSuccessful && response.data != null) {
                val bootstrapData = response.data!!
                // The two sections are built independently, so a broken TTS key does not stop the
                // ASR config from being returned.
                val ttsConfig = buildTtsConfig(bootstrapData.tts)
                val asrConfig = buildAsrConfig(bootstrapData.asr)
                BootstrapResult(ttsConfig = ttsConfig, asrConfig = asrConfig)
            } else {
                Timber.w("Bootstrap API 返回失败: code=%d", response.code)
                BootstrapResult(ttsConfig = null, asrConfig = null)
            }
        } catch (e: CancellationException) {
            // Rethrowing cancellation lets the calling coroutine stop instead of getting an empty
            // result. This catch must come before the generic Exception catch, which would
            // otherwise swallow it.
            throw e
        } catch (e: Exception) {
            Timber.e(e, "Bootstrap: 拉取配置失败")
            BootstrapResult(ttsConfig = null, asrConfig = null)
        }
    }

    /**
     * 按 [authMode] 解密 subscriptionKey。
     * 仅支持 SUBSCRIPTION_KEY 模式（AES-GCM，密钥按 [keyVersion] 查找）；失败返回 null。
     */
    private fun decryptSubscriptionKey(
        authMode: String?,
        encryptedKey: String?,
        keyVersion: String?,
        serviceName: String,
    ): String? {
        // Only the exact string "SUBSCRIPTION_KEY" is accepted. Any other authMode, including
        // null, is logged and yields null.
        val key: String? = if (authMode == "SUBSCRIPTION_KEY") {
            val decrypted: String? = if (encryptedKey.isNullOrBlank() || keyVersion.isNullOrBlank()) {
                Timber.tag("TtsKeyDecryptor").w("缺少密文或密钥版本标识")
                null
            } else {
                // The key material is looked up by keyVersion in BootstrapConfig.hashes. An
                // unknown version yields null instead of throwing.
                val keyBase64 = BootstrapConfig.hashes[keyVersion] as String?
                if (keyBase64 == null) {
                    Timber.tag("TtsKeyDecryptor").w("未知的密钥版本: %s", keyVersion)
                    null
                } else {
                    try {
                        val keyBytes = Base64.decode(keyBase64, Base64.DEFAULT)
                        val payload = Base64.decode(encryptedKey, Base64.DEFAULT)
                        // The payload must be longer than the 12-byte IV. For a 40-byte payload,
                        // bytes 0 to 11 become the IV and the remaining 28 bytes hold the
                        // ciphertext plus the tag.
                        if (payload.size <= 12) {
                            Timber.tag("TtsKeyDecryptor").w("密文数据长度不足: %d", payload.size)
                            null
                        } else {
                            // 前 12 字节为 GCM IV，其余为密文（含认证标签）
                            val iv = payload.copyOfRange(0, 12)
                            val cipherText = payload.copyOfRange(12, payload.size)
                            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                            // A 128-bit tag length is used. doFinal checks the tag and throws if
                            // the key or the data is wrong, and the catch below turns that into
                            // null.
                            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(keyBytes, "AES"), GCMParameterSpec(128, iv))
                            String(cipher.doFinal(cipherText), Charsets.UTF_8)
                        }
                    } catch (e: Exception) {
                        Timber.tag("TtsKeyDecryptor").e(e, "AES-GCM 解密失败")
                        null
                    }
                }
            }
            if (decrypted == null) {
                Timber.w("Bootstrap: %s subscriptionKey 解密失败，降级到默认值", serviceName)
            }
            decrypted
        } else {
            Timber.w("Bootstrap: %s 不支持的 authMode=%s，降级到默认值", serviceName, authMode)
            null
        }
        return key
    }

    /**
     * 根据 [TtsConfigDto] 构建 [TtsConfig]。
     * 未启用 / NONE / 解密失败均返回 null。
     */
    private fun buildTtsConfig(dto: TtsConfigDto?): TtsConfig? {
        // enabled is compared to false explicitly, so a missing enabled flag (null) is treated as
        // enabled.
        if (dto == null || dto.enabled == false) {
            Timber.d("Bootstrap: TTS 未启用或无 tts 配置")
            return null
        }

        val provider = dto.provider
        if (provider == "NONE") {
            Timber.d("Bootstrap: TTS provider=NONE，跳过")
            return null
        }

        // Without a decrypted key the whole TTS config is dropped; no default key is substituted.
        val subscriptionKey = decryptSubscriptionKey(dto.authMode, dto.subscriptionKey, dto.encryptKeyId, "TTS") ?: return null

        // Each missing field falls back on its own to SynthesisDefaults.synthesisConfig, and
        // provider falls back to "AZURE" when absent.
        val defaults = SynthesisDefaults.synthesisConfig
        return TtsConfig(
            provider = dto.provider ?: "AZURE",
            region = dto.region ?: defaults.region,
            subscriptionKey = subscriptionKey,
            voiceName = dto.voiceName ?: defaults.voiceName,
            outputFormat = dto.outputFormat ?: defaults.outputFormat,
            language = dto.language ?: defaults.language,
        )
    }

    /**
     * 根据 [AsrConfigDto] 构建 [AsrConfig]。
     * 未启用 / NONE / 解密失败均返回 null。
     */
    private fun buildAsrConfig(dto: AsrConfigDto?): AsrConfig? {
        if (dto == null || dto.enabled == false) {
            Timber.d("Bootstrap: ASR 未启用或无 asr 配置")
            return null
        }

        val provider = dto.provider
        if (provider == "NONE") {
            Timber.d("Bootstrap: ASR provider=NONE，跳过")
            return null
        }

        // As with TTS, a key that cannot be decrypted drops the ASR config entirely, and the
        // remaining fields fall back to SpeechDefaults.azureConfig.
        val subscriptionKey = decryptSubscriptionKey(dto.authMode, dto.subscriptionKey, dto.encryptKeyId, "ASR") ?: return null

        val defaults = SpeechDefaults.azureConfig
        return AsrConfig(
            provider = dto.provider ?: "AZURE",
            region = dto.region ?: defaults.region,
            subscriptionKey = subscriptionKey,
            language = dto.language ?: defaults.language,
        )
    }
}
