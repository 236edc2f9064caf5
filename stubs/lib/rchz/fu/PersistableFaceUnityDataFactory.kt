// Stand-in for PersistableFaceUnityDataFactory of lib.rchz.fu, the maker's own wrapper of the
// FaceUnity beauty SDK, which is not published anywhere. Holds the FaceUnity beauty levels and
// filter the settings dialog edits, loads them from SharedPreferences and saves them on persist().
package lib.rchz.fu

import android.content.Context
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import org.json.JSONObject

/**
 * @param defaultFilterIndex index in [filters] selected when nothing has been saved yet.
 */
class PersistableFaceUnityDataFactory(private val context: Context, defaultFilterIndex: Int) {

    companion object {
        private const val PREFS = "lib.rchz.fu"
        private const val KEY = "face_beauty"

        /**
         * FaceUnity beauty parameters, with their labels and default levels (0..1).
         */
        val beautyItems: List<Triple<String, String, Float>> = listOf(
            Triple("blur_intensity", "磨皮", 0.7f),
            Triple("color_intensity", "美白", 0.3f),
            Triple("red_intensity", "红润", 0.3f),
            Triple("sharpen_intensity", "锐化", 0.2f),
            Triple("eye_bright_intensity", "亮眼", 0f),
            Triple("tooth_intensity", "美牙", 0f),
            Triple("cheek_thinning_intensity", "瘦脸", 0f),
            Triple("eye_enlarging_intensity", "大眼", 0.4f),
            Triple("intensity_chin", "下巴", 0.3f),
            Triple("intensity_forehead", "额头", 0.3f),
            Triple("intensity_nose", "瘦鼻", 0.5f),
            Triple("intensity_mouth", "嘴型", 0.4f),
        )

        /**
         * FaceUnity filter names, with their labels; "origin" is no filter.
         */
        val filters: List<Pair<String, String>> = listOf(
            "origin" to "原图",
            "ziran1" to "自然",
            "zhiganhui1" to "质感灰",
            "bailiang1" to "白亮",
            "fennen1" to "粉嫩",
            "lengsediao1" to "冷色调",
            "nuansediao1" to "暖色调",
            "xiaoqingxin1" to "小清新",
        )
    }

    private val levels = beautyItems.associate { (key, _, default) -> key to mutableFloatStateOf(default) }
    private val filterIndexState = mutableIntStateOf(defaultFilterIndex.coerceIn(0, filters.size - 1))
    private val filterLevelState = mutableFloatStateOf(0.4f)

    init {
        val saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null)
        if (saved != null) {
            val json = JSONObject(saved)
            levels.forEach { (key, state) ->
                state.floatValue = json.optDouble(key, state.floatValue.toDouble()).toFloat()
            }
            val name = json.optString("filter_name")
            filters.indexOfFirst { it.first == name }.takeIf { it >= 0 }?.let { filterIndexState.intValue = it }
            filterLevelState.floatValue = json.optDouble("filter_level", 0.4).toFloat()
        }
    }

    fun getLevel(key: String): Float = levels[key]?.floatValue ?: 0f

    fun setLevel(key: String, value: Float) {
        levels[key]?.floatValue = value.coerceIn(0f, 1f)
    }

    var filterIndex: Int
        get() = filterIndexState.intValue
        set(value) {
            filterIndexState.intValue = value.coerceIn(0, filters.size - 1)
        }

    private val filterName: String get() = filters[filterIndex].first

    var filterLevel: Float
        get() = filterLevelState.floatValue
        set(value) {
            filterLevelState.floatValue = value.coerceIn(0f, 1f)
        }

    fun persist() {
        val json = JSONObject()
        levels.forEach { (key, state) -> json.put(key, state.floatValue.toDouble()) }
        json.put("filter_name", filterName)
        json.put("filter_level", filterLevel.toDouble())
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, json.toString()).apply()
    }
}
