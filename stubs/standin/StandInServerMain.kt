// Starts the stand-in backend (see StandInServer.kt), prints its two addresses and runs until killed.
package standin

fun main() {
    StandInServer.start()
    println("nuanxin.api.base=${StandInServer.apiBase}")
    println("nuanxin.im.address=${StandInServer.imAddress}")
    Thread.currentThread().join()
}
