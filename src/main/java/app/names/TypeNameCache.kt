/*
 * Returns class names from a shared cache, resolving and storing any missing entry.
 */
package app.names

import model.ClassId
import resolver.ClassNameResolver

// Memoizes resolved names per class id.
private val cache = ClassNameResolver.resolver.createCache()

fun ClassId.nameOf(): String = cache[this] ?: computeName()

fun ClassId.computeName(): String {
    // Storing the result lets later nameOf calls skip the resolver.
    return ClassNameResolver.resolver.resolve(this).also { name -> cache[this] = name }
}
