/*
 * Parameterless callback that performs no action when invoked.
 */
package unnamed

private object V3PropertiesNoOp : () -> Unit {
    override fun invoke() = Unit
}
