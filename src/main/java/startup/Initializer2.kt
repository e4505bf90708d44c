package startup

/** Reads one startup flag value. */
interface Initializer2 {
    fun zza(): Any?
}
