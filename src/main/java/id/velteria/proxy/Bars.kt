/*
 * Builds the app's top and bottom bars from state owned by the caller. CardHeader returns a
 * composable lambda instead of being composable itself, so the caller can pass it as content. It
 * shows the connection state from isConnected and changes isDark through the theme button.
 * BottomBarContent puts the tab row, which is given currentTab, on a surface in the card colour.
 */
package id.velteria.proxy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The top bar's row, handed to CardContent's Surface as its content: the app's title, the ON/OFF
 * label and the theme button.
 */
fun CardHeader(
    textPrimary: Color,
    textSecondary: Color,
    isConnected: State<Boolean>,
    isDark: MutableState<Boolean>
): @Composable () -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Tests look up this title text to check the theme colour.
        Text("JA Proxy", color = textPrimary, fontSize = 20.sp, fontWeight = FontWeight.ExtraBold)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // ConnectionLabel returns content that is invoked here with (), the same pattern as
            // CardHeader.
            ConnectionLabel(textSecondary, isConnected)()
            // The click handler is an object built around isDark, and the icon is content built
            // from the same state, so the button and its icon change together.
            IconButton(onClick = ToggleDarkAction(isDark)) { ThemeIcon(isDark)() }
        }
    }
}

/** The bottom bar: the tab row on a card-coloured surface. */
@Composable
fun BottomBarContent(cardColor: Color, currentTab: MutableIntState, textSecondary: Color) {
    // The raised surface separates the tab row from the screen above it.
    Surface(color = cardColor, shadowElevation = 3.dp) {
        JaProxyMainAppTabRow(currentTab, textSecondary)
    }
}
