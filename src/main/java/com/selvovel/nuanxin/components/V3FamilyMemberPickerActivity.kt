/*
 * Lets the user pick one member of a family from a paged list and hands the choice back to the
 * caller. pick starts the activity for a result with the family id, which the activity reads and
 * passes to Body. A tap on a row sets the tapped FamilyMember as the result and closes the screen.
 * Body links a lazy list state, a paging state and an async loader keyed by the family id, so each
 * load-more request fetches one page through familyMembers.
 */
package com.selvovel.nuanxin.components

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.api.FamilyMember
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.PagingList
import com.selvovel.nuanxin.PagingState
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.familyMembers
import com.selvovel.nuanxin.composables.v2UseAsyncListLoader
import com.selvovel.nuanxin.rememberPagingState

class V3FamilyMemberPickerActivity :BaseActivity() {
    /**
     * Read lazily, on first use, and falls back to 0 when the "family_id" extra is missing.
     */
    private val familyId by lazy {
        intent.getIntExtra("family_id", 0)
    }

    @Composable
    override fun TopBarTitle() {
        TheTopBarTitle("用户选择")
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // The picked member goes back under "extra_result" with RESULT_OK. setResult must run
        // before finish() so the caller's onActivityResult receives it.
        Body(
            Modifier
                .fillMaxSize()
                .background(Color(0xFFF6F6F6)),
            familyId
        ) { it: FamilyMember ->
            setResult(Activity.RESULT_OK, Intent().putExtra("extra_result", it))
            finish()
        }
    }

    companion object {

        /**
         * The "family_id" key must match the one read by familyId. The caller gets the member back
         * in onActivityResult under the given requestCode.
         */
        fun pick(context: Activity, familyId: Int, requestCode: Int) {
            val intent = Intent(context, V3FamilyMemberPickerActivity::class.java)
            intent.putExtra("family_id", familyId)
            context.startActivityForResult(intent, requestCode)
        }

    }
}

@Composable
internal fun Body(
    modifier: Modifier=Modifier,
    familyId:Int,
    onUserPicked:(User:FamilyMember)->Unit
){
    val listState = rememberLazyListState()
    // The same listState is passed to the paging state and to the LazyColumn, so both work from
    // one scroll position.
    val loadingState = rememberPagingState(listState = listState)
    // props.page selects which page of members familyMembers fetches for this family.
    val loader = v2UseAsyncListLoader(familyId, "Family.Members", loader = { props ->
        familyMembers(familyId, props.page)
    })
    // Each load-more asks the loader for the given page. Its callback then reports to the paging
    // state, through completeLoadMore, whether more pages remain.
    PagingList(
        loadingState,
        onLoadMore = { s: PagingState<LazyListState>, page: Int ->
            loader.loadMore(page) { needMore ->
                s.completeLoadMore(
                    page,
                    needMore
                )
            }
        }
    ) {
        LazyColumn(
            state = listState,
            modifier = modifier.padding(16.dp).background(Color.White, RoundedCornerShape(8.dp)).padding(16.dp,8.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            contentPadding = PaddingValues(
                horizontal = 0.dp,
                vertical = 16.dp
            ),
        ) {
            // A null result, as before any page has loaded, shows an empty list.
            items(
                loader.data.value.result ?: emptyList(),
            ) { item ->
                TouchableOpacity(onClick = {
                    onUserPicked(item)
                }) {
                    RenderItem(member = item)
                }
            }
        }
    }
}

@Composable
private fun RenderItem(modifier: Modifier = Modifier,member:FamilyMember) {
    Row(
        modifier= modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ){
        Avatar(
            url = member.avatar,
            size = 52.dp,
        )
        // weight(1f) gives the text column all the row width left after the 52dp avatar and the
        // 8dp gap.
        Column(
            modifier =Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = member.nickname,
                fontSize= 14.sp,
                lineHeight = 14.sp,
                color = Color.Black,
                fontWeight = FontWeight.Bold,
            )
            Text(text="ID: ${member.user_id}",
                fontSize= 12.sp,
                lineHeight = 12.sp,
                color = Color(0xFF535353)
            )
            Text(text="邀请人数: ${member.yaoqing_num}",
                fontSize= 12.sp,
                lineHeight = 12.sp,
                color = Color(0xFF535353),
            )
        }
    }
}
