package navigation

/** Navigates between screens; nothing calls it yet. */
class Navigator
