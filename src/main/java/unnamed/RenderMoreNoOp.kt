/*
 * Zero-argument callback that returns Unit without doing anything.
 */
package unnamed

private object RenderMoreNoOp : () -> Unit {
    override fun invoke() = Unit
}
