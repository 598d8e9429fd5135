/*
 * A click handler whose only effect is setting the shared showProtocolDialog state to true.
 */
package id.velteria.proxy

import androidx.compose.runtime.MutableState

internal class ShowProtocolDialogClick(
    private val showProtocolDialog: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        showProtocolDialog.value = true
    }
}
