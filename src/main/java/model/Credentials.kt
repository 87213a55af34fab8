package model

/** A purchase as the payment server knows it: its invoice id and the buyer's e-mail. */
data class Credentials(val invoiceId: String, val email: String)
