package com.soldetra.pay.internal

import kotlinx.coroutines.sync.Mutex

// Creates a new mutex for the given key.
internal object AcquireBudgetDeadlineMutex : (String) -> Mutex {
    /**
     * Each call returns a new unlocked Mutex, so callers must keep it to share it.
     */
    override fun invoke(key: String): Mutex {
        return Mutex()
    }
}
