package com.selvovel.nuanxin

/** Marks an Int that holds an R.mipmap id. */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD, AnnotationTarget.LOCAL_VARIABLE)
annotation class MipmapRes
