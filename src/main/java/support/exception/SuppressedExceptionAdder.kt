/*
 * Open hook that attaches a suppressed throwable through the method held by ThrowableReflection.
 */
package support.exception

/**
 * 抑制性异常添加器
 */
open class SuppressedExceptionAdder() {

    /**
     * The marker is ignored; this matches the no-arg constructor.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(marker: Int) : this()

    /**
     * 将 exception 添加为 cause 的抑制异常；反射方法不可用时不做任何事
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        ThrowableReflection.addSuppressedMethod?.invoke(cause, exception)
    }
}
