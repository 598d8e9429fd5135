/*
 * Supplies the two pieces of the Home card that depend on the connection: the icon in its circle
 * and the word on the big button. Both read isConnected.value during composition, so they
 * recompose when the tunnel goes up or down. When connected they show a closed lock, the
 * description "Terhubung" and "PUTUSKAN"; otherwise an open lock, "Terputus" and "HUBUNGKAN".
 */
package id.velteria.proxy

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.LockOpen
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The Home card's circle: a closed lock while the tunnel is up, an open one while it is down. */
@Composable
fun ConnectionIcon(isConnected: State<Boolean>) = Icon(
    imageVector = if (isConnected.value) Icons.Rounded.Lock else Icons.Rounded.LockOpen,
    contentDescription = if (isConnected.value) "Terhubung" else "Terputus",
    tint = Color.White,
    modifier = Modifier.padding(10.dp).size(24.dp)
)

/** The big button's word. */
@Composable
fun ConnectButtonLabel(isConnected: State<Boolean>) = Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
    // The Box fills the button so the word is centred. VpnTest finds the button by these two
    // words.
    Text(
        text = if (isConnected.value) "PUTUSKAN" else "HUBUNGKAN",
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.ExtraBold
    )
}
