/*
 * Flips the shared isDark flag on each call, so two calls restore the original value.
 */
package id.velteria.proxy

import androidx.compose.runtime.MutableState

class ToggleDarkAction(
    private val isDark: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        isDark.value = !isDark.value
    }
}
