/*
 * Maps the integer type codes 1–3 to entries; fromIntVal throws on any other code.
 */
package com.selvovel.nuanxin.components

enum class AdventureType(val intVal: Int) {
    Voice(1),
    Image(2),
    Video(3);

    companion object {
        fun fromIntVal(type: Int) = AdventureType.entries.firstOrNull {
            it.intVal == type
        }!!
    }
}
