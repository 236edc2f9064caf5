/*
 * Supplies a fixed preview list of ten Dynamic entries wrapped in a successful Result, and never
 * reads the loader props it is given.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.composables.V2LoaderProps

private object PreviewV3DynamicListLoader : (V2LoaderProps) -> Result<List<Dynamic>> {
    override fun invoke(p1: V2LoaderProps): Result<List<Dynamic>> {
        return Result.success(List(10) {
            // n runs from 1 to 10, so entry n has n empty image strings and gender n % 3; the
            // third entry, for example, has three images and gender 0.
            val n = (it + 1)
            Dynamic(
                id = 0,
                user_info = SocialUser(id = 0, gender = n % 3, nickname = "Abc", is_zaixian = 1, suozaidi_city = "杭州"),
                user_id = 0,
                content = "to be or not to be",
                images_arr = List(n) { "" },
                createtime_text = "10分钟前"
            )
        })
    }
}
