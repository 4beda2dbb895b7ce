package navigation

/** Navigates between screens, as the object graph provides it. */
class Navigator
