// Stand-in for the OpenInstall SDK's AppData (com.fm.openinstall.model), which no registry here
// serves: the JSON parameters carried by the install link.
package com.fm.openinstall.model

class AppData(
    var data: String? = null,
)
