// Stand-in for JCore's JConstants (cn.jiguang.internal), part of the JiGuang SDK, which no
// registry here serves. Only the switch the code sets.
package cn.jiguang.internal

object JConstants {
    /**
     * When true, the SDK stand-ins log every call.
     */
    @JvmField
    var CMD_TO_PRINT_ALL_LOG: Boolean = false
}
