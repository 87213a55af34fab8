package app.paywall

import app.subscription.SubscriptionPricesDialog

/** The in-app purchase paywall shown at start. */
typealias PaywallFragment = SubscriptionPricesDialog
