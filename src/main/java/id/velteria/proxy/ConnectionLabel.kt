/*
 * Shows a small bold status badge whose text and color both follow isConnected: a filled dot with
 * ON in a fixed color while true, a hollow dot with OFF in textSecondary otherwise.
 */
package id.velteria.proxy

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class ConnectionLabel(

    private val textSecondary: Color,

    private val isConnected: State<Boolean>

) : @Composable () -> Unit {

    @Composable

    override operator fun invoke() = Text(
        text = if (isConnected.value) "\u25cf ON" else "\u25cb OFF",
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
        color = if (isConnected.value) Color(0xFF10B981) else textSecondary,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold
    )

}
