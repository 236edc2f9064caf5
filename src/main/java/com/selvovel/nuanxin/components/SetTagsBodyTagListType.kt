/*
 * Captures the generic List<Tag> type so Gson can deserialize typed tag lists.
 */
package com.selvovel.nuanxin.components

import com.google.gson.reflect.TypeToken

class SetTagsBodyTagListType : TypeToken<List<Tag>>()
