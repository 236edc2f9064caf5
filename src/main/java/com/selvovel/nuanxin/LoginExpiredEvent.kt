package com.selvovel.nuanxin

/**
 * Posted when the server answers that the login token is no longer valid.
 */
class LoginExpiredEvent
