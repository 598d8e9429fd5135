/*
 * Shows a small heading and a row of three filter chips, and stores the tapped chip's index in the
 * caller's splitMode state so the choice outlives this composable.
 */
package id.velteria.proxy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The caller owns splitMode, and writing it here recomposes every reader, so chip highlighting
 * always follows the stored value.
 */
@Composable
fun ProxyAppsContent(
    textSecondary: Color,
    splitMode: MutableIntState
) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {

        Text("APLIKASI YANG MEMAKAI PROXY", fontSize = 11.sp, fontWeight = FontWeight.Bold, color = textSecondary)
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
            // List position is the stored value: tapping "Hanya pilihan" sets 1. Values outside
            // 0..2 leave every chip unselected.
            listOf("Semua", "Hanya pilihan", "Kecuali pilihan").forEachIndexed { i, label ->
                FilterChip(selected = splitMode.intValue == i, onClick = { splitMode.intValue = i }, label = { Text(label) })
            }
        }
    }
}
