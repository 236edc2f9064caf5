/*
 * Toggle callback whose checked value is ignored; invoking it changes nothing.
 */
package unnamed

private object VoiceCostToggle : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = Unit
}
