package com.selvovel.nuanxin.api

/**
 * What a like goes to: assetTypeId says the kind (ASSET_TYPE_DYNAMIC), assetId which one.
 */
data class InteractionForm(
    val assetTypeId: Int,
    val assetId: Int,
)

const val ASSET_TYPE_DYNAMIC = 5

/**
 * The like count and my like state (1 liked, 0 not) after a toggle.
 */
data class InteractionResult(
    val likeCount: Int,
    val likeState: Int,
)

/**
 * Toggles my like on the asset and reads back its count and state. Blocking; throws on failure.
 */
fun toggleLike(form: InteractionForm): InteractionResult = when (form.assetTypeId) {
    ASSET_TYPE_DYNAMIC -> {
        toggleLikeOnDynamic(form.assetId).getOrThrow()
        val dynamic = dynamicDetail(form.assetId).getOrThrow()
        InteractionResult(dynamic.dianzan_num, dynamic.is_dianzan)
    }
    else -> throw IllegalArgumentException("Unsupported asset type ${form.assetTypeId}")
}
