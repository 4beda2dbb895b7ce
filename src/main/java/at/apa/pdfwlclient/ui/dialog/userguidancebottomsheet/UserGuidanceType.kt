package at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet

/** The topics the user is guided through. */
enum class UserGuidanceType { USERGUIDANCE_AUTOMATIC_DELETE }
