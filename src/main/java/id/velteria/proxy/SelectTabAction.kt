/*
 * A no-argument callback that writes idx into the shared currentTab state, selecting that tab.
 */
package id.velteria.proxy

import androidx.compose.runtime.MutableIntState

class SelectTabAction(

    private val idx: Int,

    private val currentTab: MutableIntState

) : () -> Unit {

    override operator fun invoke() {
        currentTab.intValue = idx
    }

}
