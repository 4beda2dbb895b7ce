package time

/** The timer of the object graph; nothing reads it yet. */
class Timer
