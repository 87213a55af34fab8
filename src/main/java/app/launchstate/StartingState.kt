/*
 * The four states a launch can end up in.
 */
package app.launchstate

enum class StartingState { NONE, NEED_RATE, PAYWALL_ONBOARDING, PAYWALL_IAP }
