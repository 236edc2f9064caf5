package com.selvovel.nuanxin.api

/**
 * An area of /api/index/getarea: pid is the id of the area it lies in (0 for a province) and
 * level its depth (1 province, 2 city, 3 district).
 */
data class Location(
    val id: Int = 0,
    val pid: Int = 0,
    val name: String = "",
    val level: Int = 0,
)
