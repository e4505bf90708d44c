package freetrial

/** The same service as [billing.FreeTrialService], under the name the onboarding screen uses. */
typealias FreeTrialService = billing.FreeTrialService
