package com.selvovel.nuanxin.http

/**
 * The server's reply envelope {"code":1,"msg":"...","data":...}; code 1 is success. [data] is the
 * org.json value of the field (JSONObject, JSONArray, String, Number, Boolean or
 * JSONObject.NULL), so toString() of an object or array gives its JSON text.
 */
class HttpResponse(val code: Int, val msg: String, val data: Any?)
