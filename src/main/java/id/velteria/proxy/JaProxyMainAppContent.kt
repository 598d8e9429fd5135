/*
 * Renders the scrolling body of the main screen from state objects owned by the caller, switching
 * on the current tab index to show the connection panel, a target-IP form, an IP check form or the
 * account section. The class keeps no state of its own. Every constructor value is either read for
 * display or handed on to helper composables and click handlers, so any write made here or in
 * those helpers lands in the caller's state and triggers recomposition. After the tab body, a
 * protocol picker dialog is drawn whenever the shared dialog flag is true, whichever tab set it.
 */
package id.velteria.proxy

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import okhttp3.OkHttpClient
import kotlinx.coroutines.CoroutineScope

// Main content — shows one of the 4 tabs.
internal class JaProxyMainAppContent(
    private val cardColor: Color,
    private val textPrimary: Color,
    private val currentTab: MutableIntState,
    private val isConnected: State<Boolean>,
    private val showProtocolDialog: MutableState<Boolean>,
    private val selectedProtocol: MutableState<String>,
    private val context: Context,
    private val vpnPermLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val textSecondary: Color,
    private val scope: CoroutineScope,
    private val baseUrl: String,
    private val client: OkHttpClient,
    private val targetIp: MutableState<String>,
    private val huntingMode: MutableState<String>,
    private val searchCount: MutableIntState,
    private val checkIpText: MutableState<String>,
    private val checkIpResult: MutableState<String>,
    private val loggedUser: MutableState<String>,
    private val isRegisterMode: MutableState<Boolean>,
    private val inputUser: MutableState<String>,
    private val inputEmail: MutableState<String>,
    private val inputPass: MutableState<String>,
    private val isAuthLoading: MutableState<Boolean>,
    private val authToken: MutableState<String>,
    private val splitMode: MutableIntState
) : @Composable (PaddingValues) -> Unit {
    /**
     * Because the class implements a composable function type taking PaddingValues, an instance
     * can be passed wherever such a content lambda is expected. The outer padding is applied
     * before verticalScroll, so the caller's insets stay fixed outside the scrolling area. The
     * 16.dp padding comes after it, so that margin scrolls with the content.
     */
    @Composable
    override fun invoke(innerPadding: PaddingValues) {
        // ── Main Content ───────────────────────────────────
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {

            // Only indices 0 to 3 have a branch. Any other value leaves the column empty, but the
            // protocol dialog below can still appear because it sits outside this when.
            when (currentTab.intValue) {
                // The connection tab reads isConnected.value in several places, so toggling that
                // state recolours the card and swaps the status texts and button label in one
                // recomposition.
                0 -> {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(24.dp))
                            .background(
                                brush = Brush.linearGradient(
                                    if (isConnected.value) {
                                        // This gradient pair is used while connected. The else
                                        // branch supplies the pair for the disconnected state, so
                                        // the card background alone shows the tunnel state.
                                        listOf(
                                            Color(0xFF059669),
                                            Color(0xFF0D9488)
                                        )
                                    } else {
                                        listOf(
                                            Color(0xFF1E3A8A),
                                            Color(0xFF6D28D9)
                                        )
                                    }
                                )
                            )
                            .padding(20.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Inside the card, the icon-and-chip row, the two status texts and the
                        // connect button are stacked with a 14.dp gap.
                        Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {

                            // Top Row
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.Top
                            ) {
                                Surface(
                                    shape = CircleShape,
                                    color = Color.White.copy(alpha = 0.20f)
                                ) {
                                    // The State object itself is passed rather than its value, so
                                    // ConnectionIcon reads it directly and recomposes on its own
                                    // when the connection flag changes.
                                    ConnectionIcon(isConnected = isConnected)
                                }
                                // Tapping this chip and tapping the outlined button further down
                                // both use ShowProtocolDialogClick with the same
                                // showProtocolDialog state, so both open the single dialog drawn
                                // at the end of invoke.
                                Surface(
                                    modifier = Modifier.clickable(onClick = ShowProtocolDialogClick(showProtocolDialog)),
                                    shape = CircleShape,
                                    color = Color.White.copy(alpha = 0.20f)
                                ) {
                                    ProtocolChip(selectedProtocol = selectedProtocol)
                                }
                            }

                            // Status
                            Text(
                                text = if (isConnected.value) "vpn.example" else "Siap Terhubung ke JA Cloud",
                                color = Color.White,
                                fontSize = 20.sp,
                                fontWeight = FontWeight.ExtraBold
                            )
                            // The protocol is interpolated from selectedProtocol.value, so a
                            // choice made in the dialog shows up here on the next recomposition
                            // without any extra wiring.
                            Text(
                                text = if (isConnected.value) "📍 Jakarta JA • Protokol: ${
                                    selectedProtocol.value
                                } • DNS 1.1.1.1" else "Server aktif: Jakarta JA. Ketuk tombol di bawah untuk mengaktifkan tunnel.",
                                color = Color.White.copy(alpha = 0.85f),
                                fontSize = 12.sp
                            )

                            // Connect Button
                            Surface(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(60.dp)
                                    .clip(CircleShape)
                                    .clickable {
                                        // A new ConnectAction is built and invoked immediately on
                                        // every tap. It receives the permission launcher and the
                                        // isConnected and selectedProtocol holders, so any
                                        // permission request or connection change it makes goes
                                        // through objects the caller owns.
                                        ConnectAction(
                                            context,
                                            vpnPermLauncher,
                                            isConnected,
                                            selectedProtocol
                                        )()
                                    },
                                shape = CircleShape,
                                color = Color.Black.copy(alpha = 0.25f)
                            ) {
                                // The label gets the isConnected holder rather than a plain
                                // Boolean, so its text follows the state without this call site
                                // passing a new value.
                                ConnectButtonLabel(isConnected)
                            }
                        }
                    }

                    Surface(
                        shape = RoundedCornerShape(18.dp),
                        color = cardColor
                    ) {
                        // ServerInfoContent is constructed with the two text colours and called at
                        // once inside the card, so its output is placed within this Surface.
                        ServerInfoContent(textSecondary, textPrimary)()
                    }

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // weight(1f) on both buttons splits the row evenly after the 8.dp gap.
                        // The API health check gets scope, baseUrl, client and context instead of
                        // the VPN launcher.
                        Button(
                            onClick = HealthCheckClick(scope, baseUrl, client, context),
                            modifier = Modifier.weight(1f),
                            shape = RoundedCornerShape(14.dp)
                        ) {
                            // The health-check handler is created with the shared coroutine scope
                            // and HTTP client, so any request it starts runs in the caller's scope
                            // rather than one created here.
                            Text("Cek API")
                        }
                        OutlinedButton(
                            onClick = ShowProtocolDialogClick(showProtocolDialog),
                            modifier = Modifier.weight(1f),
                            shape = RoundedCornerShape(14.dp)
                        ) {
                            // The button label receives the selectedProtocol holder, so the
                            // caption stays in step with the chip above and with the dialog.
                            ProtocolButtonLabel(selectedProtocol)
                        }
                    }
                }

                // The search tab binds its text field straight to targetIp, so the typed address
                // survives switching tabs as long as the caller keeps that state.
                1 -> {
                    Text(
                        "Cari IP",
                        color = textPrimary,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.ExtraBold
                    )

                    // Each keystroke writes into targetIp, and the field reads it back on
                    // recomposition. Without the assignment in onValueChange the field would keep
                    // showing the old text.
                    OutlinedTextField(
                        value = targetIp.value,
                        onValueChange = { targetIp.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("IP Target") },
                        shape = RoundedCornerShape(16.dp)
                    )

                    // Hunting options card
                    Surface(shape = RoundedCornerShape(16.dp), color = cardColor) {
                        // HuntingOptions receives the huntingMode and searchCount holders, so the
                        // mode and count chosen there are stored in the caller's state.
                        HuntingOptions(textPrimary, huntingMode, textSecondary, searchCount)
                    }

                    // Hunting result preview
                    Surface(shape = RoundedCornerShape(16.dp), color = cardColor) {
                        // HuntingResult receives only the text colour, so nothing from targetIp,
                        // huntingMode or searchCount reaches it from this call.
                        HuntingResult(textPrimary)
                    }
                }

                // On the check tab, typing and checking are separate steps. The field edits
                // checkIpText, and only the button copies that text into checkIpResult.
                2 -> {
                    Text(
                        "Cek IP",
                        color = textPrimary,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.ExtraBold
                    )

                    OutlinedTextField(
                        value = checkIpText.value,
                        onValueChange = { checkIpText.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Alamat IP") },
                        shape = RoundedCornerShape(16.dp)
                    )

                    Button(
                        onClick = { checkIpResult.value = checkIpText.value },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(14.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF10B981))
                    ) { Text("Cek") }

                    Surface(shape = RoundedCornerShape(16.dp), color = cardColor) {
                        // The result view reads checkIpResult, not checkIpText, which is why
                        // editing the field alone does not change what it shows.
                        CheckIpResultView(textPrimary, checkIpResult)
                    }
                }

                // On the account tab, the profile card reads loggedUser and selectedProtocol.
                // AccountForm is handed the same loggedUser holder, so any change it makes to that
                // value appears in the card above.
                3 -> {
                    // Account card
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(24.dp))
                            .background(
                                brush = Brush.linearGradient(
                                    listOf(
                                        Color(0xFF1D4ED8),
                                        Color(0xFF7C3AED)
                                    )
                                )
                            )
                            .padding(20.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            Text(
                                "PROFIL PELANGGAN",
                                color = Color.White.copy(alpha = 0.8f),
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Bold
                            )
                            // The user name is shown exactly as stored in loggedUser. If that
                            // value is empty, this line renders blank with no placeholder.
                            Text(
                                loggedUser.value,
                                color = Color.White,
                                fontSize = 22.sp,
                                fontWeight = FontWeight.ExtraBold
                            )
                            Text(
                                "Server: vpn.example • Protokol: ${selectedProtocol.value}",
                                color = Color.White.copy(alpha = 0.90f),
                                fontSize = 12.sp
                            )
                            // The referral line is fixed text, not built from the logged-in
                            // account.
                            Text(
                                "Referral: JA889X (https://vpn.example/?ref=JA889X)",
                                color = Color.White.copy(alpha = 0.8f),
                                fontSize = 11.sp
                            )
                        }
                    }

                    // Account form
                    Surface(
                        shape = RoundedCornerShape(18.dp),
                        color = cardColor
                    ) {
                        // The form receives the auth input fields, the loading flag, the shared
                        // scope, baseUrl, client and context, plus the authToken and loggedUser
                        // holders. Whatever it writes to those holders is what the caller and this
                        // card read next.
                        AccountForm(
                            textPrimary,
                            isRegisterMode,
                            inputUser,
                            inputEmail,
                            inputPass,
                            isAuthLoading,
                            scope,
                            baseUrl,
                            client,
                            context,
                            authToken,
                            loggedUser
                        )
                    }

                    Surface(
                        shape = RoundedCornerShape(18.dp),
                        color = cardColor
                    ) {
                        // ProxyAppsContent receives the splitMode holder, so the mode picked there
                        // is kept in the caller's state.
                        ProxyAppsContent(textSecondary, splitMode)
                    }
                }
            }
        }

        // Protocol Dialog
        if (showProtocolDialog.value) {
            // The dialog is drawn only while showProtocolDialog is true. Dismissing it sets the
            // flag back to false, which removes the dialog on the next recomposition. The list and
            // confirm button get the same flag, and the list also gets selectedProtocol.
            AlertDialog(
                onDismissRequest = { showProtocolDialog.value = false },
                title = { Text("Pilih Protokol") },
                text = {
                    ProtocolDialogList(selectedProtocol, showProtocolDialog, textSecondary)
                },
                confirmButton = {
                    ProtocolDialogConfirm(showProtocolDialog)
                }
            )
        }
    }
}
