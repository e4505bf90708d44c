/*
 * Completes the given deferred when invoked, resuming any coroutine awaiting it, and later calls
 * have no further effect.
 */
package com.soldetra.feature.bravenia.exercises.presenter

import kotlinx.coroutines.CompletableDeferred

internal class RoundFinishCompletedAction(private val roundFinishCompleted: CompletableDeferred<Unit>) : () -> Unit {
    override fun invoke() {
        roundFinishCompleted.complete(Unit)
    }
}
