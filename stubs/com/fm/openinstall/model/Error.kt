// Stand-in for the OpenInstall SDK's Error (com.fm.openinstall.model), which no registry here
// serves. getInstall hands one over when init was not called; the app does not look into it.
package com.fm.openinstall.model

class Error
