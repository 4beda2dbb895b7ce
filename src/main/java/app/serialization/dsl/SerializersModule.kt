/*
 * Builds a ModuleBuilder with strictPolymorphic, applies the declaration block to it and returns
 * that builder.
 */
package app.serialization.dsl

import app.modules.ModuleBuilder

public fun SerializersModule(strictPolymorphic: Boolean = false, moduleDeclaration: ModuleBuilder.() -> Unit): ModuleBuilder {
    val dsl = ModuleBuilder(strictPolymorphic)
    dsl.moduleDeclaration()
    return dsl
}
