/*
 * A composable that draws a fixed server-location row: a small caption over a bold location name
 * on the left, and a green latency label on the right. The two colors passed in style only the
 * caption and the name. All the text, the latency value included, is hardcoded, so the row shows
 * no live measurement.
 */
package id.velteria.proxy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class ServerInfoContent(
    private val textSecondary: Color,
    private val textPrimary: Color,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // SpaceBetween pushes the Column to the start and the latency Text to the end of the
        // full-width row, while CenterVertically centres the one-line label against the two-line
        // column.
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
            content = {
                Column(
                    content = {
                        Text(text = "Lokasi Server Gateway", color = textSecondary, fontSize = 11.sp)
                        Text(
                            text = "🇮🇩 Jakarta JA (ja.gateway.example)",
                            color = textPrimary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    },
                )
                Text(
                    text = "9 ms",
                    color = Color(0xFF10B981),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.ExtraBold,
                )
            },
        )
    }
}
