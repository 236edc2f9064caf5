package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.BannerItem
import com.selvovel.nuanxin.api.Family
import com.selvovel.nuanxin.api.allFamilies
import com.selvovel.nuanxin.api.banners
import com.selvovel.nuanxin.composables.V2LoaderProps

// The loads of the family page for a user in no family (V3FamilyActivity's NoFamilyBody).

/** The family page's banners: banner type 5. */
internal fun bannerRequest(): Result<List<BannerItem>> = banners(5)

/** One page of the families one can apply to join. */
internal fun familiesRequest(props: V2LoaderProps): Result<List<Family>?> = allFamilies(props.page)
