package mvi

/**
 * A user action that a screen hands to its ViewModel's handleIntent.
 */
interface UiIntent
