package com.selvovel.nuanxin.components

/**
 * 签到规则数据类
 *
 * @property qiandao_guize_config 签到规则配置内容字符串
 */
data class QiandaoGuizeData(val qiandao_guize_config: String)
