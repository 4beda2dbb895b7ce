package app.issueopen

/** Why the subscription does not cover an issue, as the server says. */
data class AboResultInfo(val aboResultCode: Int?, val aboCustomerErrorCode: String?, val aboErrorMessage: String?)
