/*
 * Draws the option and result panels of the Cari IP and Cek IP screens. The panels hold no state
 * of their own. HuntingOptions writes the chosen mode string and count into the caller's
 * MutableState and MutableIntState, and CheckIpResultView displays whatever string the caller
 * stores. The choices therefore last as long as the caller keeps those states. HuntingResult shows
 * a fixed preview line that reads no state.
 */
package id.velteria.proxy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.FilterChip
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Cari IP's choices: the hunting mode and the search count, written to the caller's states. */
@Composable
fun HuntingOptions(textPrimary: Color, huntingMode: MutableState<String>, textSecondary: Color, searchCount: MutableIntState) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text("MODE PENCARIAN", fontSize = 11.sp, fontWeight = FontWeight.Bold, color = textSecondary)
        // huntingMode holds the label text itself, so selection is a string comparison. A value
        // not in this list leaves every row unselected.
        listOf("ULTIMATE AUTO (Peringkat Cerdas & Jarak)", "Latensi Terendah", "Jarak Terdekat").forEach { mode ->
            Row(
                Modifier.fillMaxWidth().selectable(selected = huntingMode.value == mode, onClick = { huntingMode.value = mode }),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With onClick set to null, the radio button takes no clicks of its own, and the
                // row's selectable handles them.
                RadioButton(selected = huntingMode.value == mode, onClick = null)
                Text(mode, color = textPrimary, fontSize = 13.sp)
            }
        }
        Text("JUMLAH PENCARIAN", fontSize = 11.sp, fontWeight = FontWeight.Bold, color = textSecondary)
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Only 5, 10 and 20 are offered, so any other searchCount leaves every chip
            // unselected. Each chip's text, such as "10 IP", is what tests tap.
            listOf(5, 10, 20).forEach { n ->
                FilterChip(selected = searchCount.intValue == n, onClick = { searchCount.intValue = n }, label = { Text("$n IP") })
            }
        }
    }
}

/** Cari IP's result preview. */
@Composable
fun HuntingResult(textPrimary: Color) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text("Pratinjau Hasil", color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        // Fixed text: it does not depend on huntingMode or searchCount.
        Text("\ud83c\uddee\ud83c\udde9 Jakarta JA \u2022 ja.gateway.example \u2022 9 ms", color = textPrimary, fontSize = 12.sp)
    }
}

/** Cek IP's result card: what was last checked. */
@Composable
fun CheckIpResultView(textPrimary: Color, checkIpResult: MutableState<String>) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text("Hasil Cek", color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        // Shows whatever string the caller last stored. IpToolsTest expects it to change only when
        // Cek is pressed, not while the field is edited.
        Text(checkIpResult.value, color = textPrimary, fontSize = 12.sp)
    }
}
