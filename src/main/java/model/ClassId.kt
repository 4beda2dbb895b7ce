package model

/**
 * A class named by its package and its name inside the package ("Outer.Inner" for a nested class).
 */
data class ClassId(val packageName: String, val relativeName: String)
