package time

/** The timer, as the object graph provides it. */
class Timer
