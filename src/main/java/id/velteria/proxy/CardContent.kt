/*
 * Draws a card as a Material Surface filled with cardColor and a 3 dp shadow, passing both text
 * colors and both states on to a CardHeader built as the surface content.
 */
package id.velteria.proxy

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class CardContent(

    private val cardColor: Color,

    private val textPrimary: Color,

    private val textSecondary: Color,

    private val isConnected: State<Boolean>,

    private val isDark: MutableState<Boolean>

) : @Composable () -> Unit {

    @Composable

    override operator fun invoke() = Surface(
        color = cardColor,
        shadowElevation = 3.dp,
        content = CardHeader(textPrimary, textSecondary, isConnected, isDark)
    )
}
