// Stand-in for the OpenInstall SDK's Error (com.fm.openinstall.model), which no registry here
// serves.
package com.fm.openinstall.model

class Error(val errorCode: Int, val errorMsg: String?) {
    override fun toString(): String = "Error{code=$errorCode, msg=$errorMsg}"
}
