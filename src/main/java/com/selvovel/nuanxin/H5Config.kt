package com.selvovel.nuanxin

// 聊心代理
const val LIAOXIN_PROXY = "https://h5.example/h5/#/pages/daili/daili"
// 聊心如何赚钱
const val LIAOXIN_MAKE_MONEY = "https://h5.example/h5/#/pages/daili/xinxi"
// 反诈指南
const val AVOID_TRICKS_GUIDE = "https://h5.example/h5/#/pages/helpcenter/detail?question_id=1"
// 邀请
const val INVITE = "https://h5.example/h5/#/pages/invite/invite"
// 我的钻石
const val MY_DIAMONDS = "https://h5.example/h5/#/pages/diamond/diamond"
// 我的道具
const val PROPS = "https://h5.example/h5/#/pages/mydaoju/mydaoju"
// 我的等级
const val GRADE = "https://h5.example/h5/#/pages/grade/grade"
// 微信设置
const val WECHAT_SETTINGS = "https://h5.example/h5/#/pages/wxprice/wxprice"
// 价格设置
const val COST_SETTINGS = "https://h5.example/h5/#/pages/priceset/priceset"
// 消费记录
const val CONSUME_RECORD = "https://h5.example/h5/#/pages/record/record"
// 我的水晶
const val MY_CRYSTAL = "https://h5.example/h5/#/pages/crystal/crystal"
// 实名认证
const val AUTH = "https://h5.example/h5/#/pages/auth/auth"
// 用户分享信息清单
const val COLLECTED_INFO_LIST = "https://h5.example/h5/#/pages/personalSharing/personalSharing"
// 收集的第三方SDK列表
const val SHARE_INFO_3RD_LIST = "https://h5.example/h5/#/pages/thirdCollection/thirdCollection"
// 排行榜
const val RANK = "https://h5.example/h5/#/pages/leaderboard/leaderboard"
// 聘灿排行榜
const val V3_RANK = "https://h5.example/h5/#/pages/bang/bang"
// 帮助和反馈
const val HELPS = "https://h5.example/h5/#/pages/helpcenter/helpcenter"
// 问题反馈
const val FEEDBACK = "https://h5.example/h5/#/pages/facebook/facebook"
// 注销聊心
const val FUCK_OFF = "https://h5.example/h5/#/pages/privacyPolicy/logout"
// 青少年模式
const val TEENAGE = "https://h5.example/h5/#/pages/teenage/teenage"
// 充值协议
const val CHARGE_PROTOCOL = "https://h5.example/h5/#/pages/privacyPolicy/rechargexieyi"
// 服务协议
const val SERVICE_PROTOCOL = "https://h5.example/h5/#/pages/serviceAgreement/serviceAgreement"
// 隐私政策
const val PRIVACY_POLICY = "https://h5.example/h5/#/pages/privacyPolicy/privacyPolicy"
// 网络文化经营许可证
const val APP_RECORD = "https://h5.example/h5/#/pages/helpcenter/detail?question_id=2"
// 通话记录
const val CALL_RECORDS = "https://h5.example/h5/#/pages/callrecord/callrecord"
// 礼物墙
const val GIFT_WALL = "https://h5.example/h5/#/pages/giftwall/giftwall"
// VIP中心
const val VIP_CENTER = "https://h5.example/h5/#/pages/vipcenter/vipcenter"
