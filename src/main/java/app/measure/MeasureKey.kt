package app.measure

import app.content.MeasureType

/** Identifies one measured step: the item and the kind of step. */
data class MeasureKey(val itemId: String, val type: MeasureType)
