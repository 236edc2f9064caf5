/*
 * Loads families for the page number in V2LoaderProps by passing it to allFamilies.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.allFamilies
import com.selvovel.nuanxin.composables.V2LoaderProps

private object FamilyPageLoader : Function1<V2LoaderProps, Any> {
    override fun invoke(props: V2LoaderProps): Any {
        return allFamilies(props.page)
    }
}
