/*
 * Integer codes for gender, with 0 meaning not set.
 */
package com.selvovel.nuanxin

const val GENDER_UNSET = 0
const val GENDER_MALE = 1
const val GENDER_FEMALE = 2
