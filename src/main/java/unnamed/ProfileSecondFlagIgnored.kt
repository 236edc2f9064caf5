/*
 * Callback for a second Boolean flag; the value is ignored.
 */
package unnamed

private object ProfileSecondFlagIgnored : (Boolean) -> Unit {
    override fun invoke(secondFlag: Boolean) = Unit
}
