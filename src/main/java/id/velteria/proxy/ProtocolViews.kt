package id.velteria.proxy

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The protocols the dialog offers; WIREGUARD is the app's default. */
val PROTOCOLS = listOf("WIREGUARD", "OPENVPN", "VLESS", "TROJAN", "SHADOWSOCKS")

/** The Home card's chip: the chosen protocol. */
@Composable
fun ProtocolChip(selectedProtocol: MutableState<String>) = Text(
    text = "\u26a1 ${selectedProtocol.value}",
    modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
    color = Color.White,
    fontSize = 12.sp,
    fontWeight = FontWeight.Bold
)

/** The outlined button's word: the chosen protocol. */
@Composable
fun ProtocolButtonLabel(selectedProtocol: MutableState<String>) = Text("Protokol: ${selectedProtocol.value}")

/** The dialog's choices; a tap picks the protocol and closes the dialog. */
@Composable
fun ProtocolDialogList(selectedProtocol: MutableState<String>, showProtocolDialog: MutableState<Boolean>, textSecondary: Color) {
    Column {
        Text("Protokol dipakai saat tunnel berikutnya dinyalakan.", color = textSecondary, fontSize = 12.sp)
        PROTOCOLS.forEach { protocol ->
            val pick = { selectedProtocol.value = protocol; showProtocolDialog.value = false }
            Row(Modifier.fillMaxWidth().clickable(onClick = pick), verticalAlignment = Alignment.CenterVertically) {
                RadioButton(selected = selectedProtocol.value == protocol, onClick = pick)
                Text(protocol)
            }
        }
    }
}

/** The dialog's confirm button, which closes it. */
@Composable
fun ProtocolDialogConfirm(showProtocolDialog: MutableState<Boolean>) =
    TextButton(onClick = { showProtocolDialog.value = false }) { Text("Selesai") }
