/*
 * Joins package and relative name with a dot, through one shared instance.
 */
package resolver

import java.util.concurrent.ConcurrentHashMap
import model.ClassId

/**
 * Resolves a [ClassId] to its fully qualified name; a class in the root package keeps its plain
 * name.
 */
class ClassNameResolver private constructor() {
    /**
     * A ConcurrentHashMap, so the cache can be shared across threads; it takes no null keys or
     * values.
     */
    fun createCache(): MutableMap<ClassId, String> = ConcurrentHashMap()

    fun resolve(classId: ClassId): String =
        if (classId.packageName.isEmpty()) classId.relativeName else "${classId.packageName}.${classId.relativeName}"

    companion object {
        val resolver = ClassNameResolver()
    }
}
