/*
 * Singleton callback that takes a CreateDynamicForm and ignores it.
 */
package com.selvovel.nuanxin.components

internal object CreateDynamicFormNoOp : (CreateDynamicForm) -> Unit {
    override fun invoke(it: CreateDynamicForm) {}
}
