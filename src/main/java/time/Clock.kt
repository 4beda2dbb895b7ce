package time

/** The clock, as the object graph provides it. */
class Clock
