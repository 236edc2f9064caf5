/*
 * Callback that takes a Boolean flag, ignores it and does nothing.
 */
package unnamed

private object ProfileFirstFlagIgnored : (Boolean) -> Unit {
    override fun invoke(firstFlag: Boolean) = Unit
}
