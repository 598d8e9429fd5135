/*
 * Draws a bottom-style row of four tabs and highlights the one whose index equals the value in
 * currentTab. The row reads currentTab on each composition. Each tab's click handler is a
 * SelectTabAction built from that tab's index and the same currentTab state. The active tab gets a
 * blue-to-violet gradient and white content, while the others use a transparent background and the
 * textSecondary colour.
 */
package id.velteria.proxy

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Radar
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun JaProxyMainAppTabRow(currentTab: MutableIntState, textSecondary: Color) {
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(6.dp), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.Top) {
        // Each Triple is label, icon and index. If two entries shared an index they would
        // highlight together, and a currentTab value outside 0 to 3 leaves every tab inactive.
        val tabs = listOf(
            Triple("Home", Icons.Rounded.Home, 0),
            Triple("Cari IP", Icons.Rounded.Radar, 1),
            Triple("Cek IP", Icons.Rounded.Search, 2),
            Triple("Akun", Icons.Rounded.Person, 3)
        )

        tabs.forEach { (label, icon, idx) ->
            val active = currentTab.intValue == idx
            val itemBg = if (active) {
                Brush.horizontalGradient(listOf(Color(0xFF2563EB), Color(0xFF7C3AED)))
            } else {
                // A transparent gradient keeps both branches of type Brush, so one background call
                // serves active and inactive tabs.
                Brush.horizontalGradient(listOf(Color.Transparent, Color.Transparent))
            }

            // weight(1f) splits the width equally, a quarter per tab. clip comes before background
            // so the gradient takes the rounded shape.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(18.dp))
                    .background(itemBg)
                    .clickable(onClick = SelectTabAction(idx, currentTab))
                    .padding(vertical = 8.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
                    // The label doubles as the icon's accessibility description.
                    Icon(imageVector = icon, contentDescription = label, tint = if (active) Color.White else textSecondary, modifier = Modifier.size(20.dp))
                    Text(text = label, color = if (active) Color.White else textSecondary, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
