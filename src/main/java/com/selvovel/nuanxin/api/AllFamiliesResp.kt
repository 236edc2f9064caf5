package com.selvovel.nuanxin.api

data class AllFamiliesResp(val data: List<Family>)
