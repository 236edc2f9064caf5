// Part of the stand-in backend (see StandInServer.kt): every served path, one area map per file.
package standin

internal val routes: Map<String, Handler> = commonApi + userApi + accountApi + albumApi + peopleApi + imApi + friendApi + settingsApi + walletApi + signApi + rankApi + wechatApi + mainApi + dynamicApi + giftApi + callApi + hongbaoApi + familyApi + mangheApi + adventureApi + greetApi + unmaskApi
