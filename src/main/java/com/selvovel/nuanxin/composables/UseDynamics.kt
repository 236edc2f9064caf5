/*
 * Builds a paged list loader for dynamics, where each page request calls dynamics with the scene,
 * category and child scene and hands back only the list inside the response's data field.
 */
package com.selvovel.nuanxin.composables

import androidx.compose.runtime.Composable

import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.dynamics

/**
 * 动态数据
 */
@Composable
fun useDynamics(
    category: String? = null,
    scene: Int,
    childSceneId: Int? = null
): V2AsyncListLoader<Dynamic> {
    // The cache key is built from category and childSceneId, e.g. category "hot" with no child
    // scene gives "Dynamics.hot.null".
    return v2UseAsyncListLoader(
        key = "Dynamics.${category}.${childSceneId}"
    ) { props ->
        dynamics(
            scene, childSceneId, category, page = props.page, refreshKey = props.refreshKey
        ).map { it.data }
    }
}
