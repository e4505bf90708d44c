package com.soldetra.feature.account.impl.ui.login

import com.soldetra.core.common.AppHelper
import com.soldetra.feature.account.impl.data.net.PhoneConfigs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import validation.PhonePatternMatcher

internal class PhoneInputDelegate(
  val phoneDigits: MutableStateFlow<String>, val codeDigits: MutableStateFlow<String>,
  val activeConfig: MutableStateFlow<PhoneConfigs?>, val sendState: MutableStateFlow<VerificationState>
) {  // 待发送/发送中标志

  val sendingFlag = MutableStateFlow(false)
  val sending = sendingFlag.asStateFlow();

  // 发送按钮可用标志（倒计时期间为 false）
  val canSendFlag = MutableStateFlow(true)
  val canSend = canSendFlag.asStateFlow()

  /**
   * Last full-length digits validated; stops the same value being re-checked and is cleared when
   * the input gets shorter.
   */
  var lastCheckedDigits: String? = null

  /**
   * 对手机号数字进行段发校验
   *
   * 该方法仅在启用校验、掩码与手机号长度匹配，且数字发生变化时触发，避免重复校验。
   *
   * @param digits 当前输入的手机号数字
   * @return 是否段发未通过（true 表示未通过）
   */
  fun checkPhoneDigits(digits: String): Boolean {
    // 检查是否启用手机号校验，未启用则直接返回 false
    if (!AppHelper.isPhoneValidationEnabled) return false
    // 取出当前配置，为 null 表示配置未就绪，直接认为未段发
    val config = activeConfig.value ?: return false
    // 获取掩码前缀，为空表示不需要校验
    val prefix = config.phonePrefix?.takeIf { it.length > 0 } ?: return false
    // 计算掩码中可填列的个数（X 或数字），与当前输入长度对比
    val maskLen = prefix.count { it == 'X' || it.isDigit() }
    // Example: prefix "XXX-XXXX" has 7 fillable chars, so only 7-digit input is matched.
    if (digits.length == maskLen) {
      // 长度匹配时仅在数字真正变化时执行段发，避免重复校验
      if (digits != lastCheckedDigits) {
        // Cached before matching, so a failing number reports true once; the same digits again
        // return false.
        lastCheckedDigits = digits
        val isValid = PhonePatternMatcher.matches(digits, config.phonePattern)
        // 未验证通过则返回 true
        return !isValid
      }
    } else if (digits.length < maskLen) {
      // 长度缺失时重置缓存，等待用户继续输入
      lastCheckedDigits = null
    }
    return false
  }



  companion object {
    @JvmStatic
    fun isDigitsComplete(delegate: PhoneInputDelegate, digits: String, c: PhoneConfigs?): Boolean {
      if (c == null) return false
      // Without a mask, any non-empty input is complete; with a mask, the length must reach the
      // fillable count.
      val prefix = c.phonePrefix?.takeIf { it.isNotEmpty() } ?: return digits.isNotEmpty()
      return digits.length >= prefix.count { it == 'X' || it.isDigit() }
    }
  }

  /**
   * 判断手机号是否已填完整（满足掩码所需字符量）
   *
   * - 依据当前的 activeConfig 获取 phonePrefix 掩码
   *
   */
  fun isPhoneComplete(): Boolean {
    val config = activeConfig.value ?: return false
    // No mask counts as complete, even when no digits are entered.
    val prefix = config.phonePrefix?.takeIf { it.isNotEmpty() } ?: return true
    val requiredLen = prefix.count { it == 'X' || it.isDigit() }
    return phoneDigits.value.length >= requiredLen
  }

  /**
   * 启动对手机号与验证码输入与发送状态的联动观察
   *
   * - 观察 digits 以依据掩码进行段发校验
   * - 观察验证码以在长度为 6 且手机号完整时更新发送标志
   *
   * @param scope 用于订阅 `StateFlow` 并更新状态的协程作用域
   */
  fun startObserving(scope: CoroutineScope) {
    // Runs until scope is cancelled; a complete, valid number allows sending unless the countdown runs.
    scope.launch {
      phoneDigits.collect { digits ->
        val config = activeConfig.value ?: return@collect;
        // 判断用户是否输入完整条手机号，否则丢弃该次变更
        if (!isDigitsComplete(this@PhoneInputDelegate, digits, config)) return@collect
        // 执行手机号数字段发校验，未通过则仅记录错误由输入层展示，不改变发送按钮
        val hasError = checkPhoneDigits(digits)
        if (hasError) return@collect
        // 未段发，允许发送
        canSendFlag.value = sendState.value !is CountdownState
      }
    }
    // Sending is held off while the view model's countdown runs.
    scope.launch {
      sendState.collect { state -> canSendFlag.value = state !is CountdownState }
    }
    // A six-digit code plus a complete phone sets sendingFlag; any other code value sets it false.
    scope.launch {
      codeDigits.collect { code ->
        sendingFlag.value = code.length == 6 && isPhoneComplete();
      }
    }
  }
}
