package app.modules

/**
 * Builder that the SerializersModule DSL hands to its declaration block.
 */
class ModuleBuilder(val strictPolymorphic: Boolean)
