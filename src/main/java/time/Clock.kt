package time

/** The clock of the object graph; nothing reads it yet. */
class Clock
