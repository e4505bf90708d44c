package mvi

/**
 * The onboarding screen's intents: SelectInterest, SelectBirthday and SubmitAll (declared beside
 * the screen) and the three below.
 */
abstract class ProfileConfigGuideIntent : UiIntent {
    /** The user skipped the guide. */
    object SkipGuide : ProfileConfigGuideIntent()

    /** The name field now holds [name]. */
    data class InputName(val name: String) : ProfileConfigGuideIntent()

    /** Load the interest list again after a failure. */
    object RetryAction : ProfileConfigGuideIntent()
}
