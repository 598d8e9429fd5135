/*
 * Hosts a Compose screen whose UI state lives entirely in one composable, JaProxyMainApp. That
 * composable creates its state holders with remember and passes them down into CardContent,
 * BottomBarContent and JaProxyMainAppContent, which read and change them. Connection status is
 * observed from JetzVpnService. An activity-result launcher is handed down, and only a RESULT_OK
 * result starts JetzVpnService in the foreground with the CONNECT action. Theme colours are
 * recomputed from isDark on every recomposition.
 */
package id.velteria.proxy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import id.velteria.proxy.vpn.JetzVpnService
import okhttp3.OkHttpClient

/** The launcher activity: it shows JaProxyMainApp. */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContent makes JaProxyMainApp the activity's whole view, so every remembered value
        // below lives only as long as this composition.
        setContent { JaProxyMainApp() }
    }
}

@Composable
fun JaProxyMainApp() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // remember keeps a single OkHttpClient across recompositions, so its connection pool and
    // threads are reused instead of a new client being built each time the function reruns.
    val client = remember { OkHttpClient() }
    // The system property points the app at another backend, such as the stand-in from stubs/.
    val baseUrl = System.getProperty("id.velteria.proxy.baseUrl") ?: "https://api.backend.example"

    val isDark = remember { mutableStateOf(true) }
    // These use remember rather than rememberSaveable, so the tab, inputs and token are not saved
    // when the activity is recreated and start again from these initial values.
    val currentTab = remember { mutableIntStateOf(0) }
    val selectedProtocol = remember { mutableStateOf("WIREGUARD") }
    val showProtocolDialog = remember { mutableStateOf(false) }

    // User auth states
    val authToken = remember { mutableStateOf("") }
    val loggedUser = remember { mutableStateOf("demouser") }

    // Login inputs
    val inputUser = remember { mutableStateOf("") }
    val inputEmail = remember { mutableStateOf("") }
    val inputPass = remember { mutableStateOf("") }
    val isRegisterMode = remember { mutableStateOf(false) }
    val isAuthLoading = remember { mutableStateOf(false) }

    // Scouting/Check IP states
    val targetIp = remember { mutableStateOf("203.0.113.10") }
    val huntingMode = remember { mutableStateOf("ULTIMATE AUTO (Peringkat Cerdas & Jarak)") }
    val searchCount = remember { mutableIntStateOf(5) }
    val checkIpText = remember { mutableStateOf("node.backend.example") }
    val checkIpResult = remember { mutableStateOf("Server Jakarta JA • HTTPS TLS 1.3 • JA Cloud Gateway") }

    // Split Tunneling states
    val splitMode = remember { mutableIntStateOf(0) }

    // collectAsState subscribes to the service's state flow, and any change in connection status
    // recomposes every reader of isConnected.
    val isConnected = JetzVpnService.isConnected().collectAsState()

    // VPN permission launcher
    val vpnPermLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { res ->
        if (res.resultCode == Activity.RESULT_OK) {
            // selectedProtocol is read at the moment the result arrives, and it is handed to the
            // service before the start intent is sent.
            JetzVpnService.setActiveProtocol(selectedProtocol.value)
            val i = Intent(context, JetzVpnService::class.java).apply {
                action = JetzVpnService.CONNECT
            }
            // startForegroundService needs API 26 or later, and Android expects the started
            // service to call startForeground within a few seconds.
            context.startForegroundService(i)
        }
    }

    // Colors
    val bgColor = if (isDark.value) Color(0xFF090D16) else Color(0xFFF3F6FC)
    // Each colour is picked from isDark. For example, false gives a white card with 0xFF0F172A
    // text, and flipping isDark recomposes and rebuilds all of these values.
    val cardColor = if (isDark.value) Color(0xFF111827) else Color.White
    val textPrimary = if (isDark.value) Color(0xFFF8FAFC) else Color(0xFF0F172A)
    val textSecondary = if (isDark.value) Color(0xFF94A3B8) else Color(0xFF475569)

    // Custom color scheme
    val colorScheme = if (isDark.value) {
        darkColorScheme(
            primary = Color(0xFF3B82F6),
            secondary = Color(0xFF8B5CF6),
            background = bgColor,
            surface = cardColor
        )
    } else {
        lightColorScheme(
            primary = Color(0xFF2563EB),
            secondary = Color(0xFF7C3AED),
            background = bgColor,
            surface = cardColor
        )
    }

    // Components inside read primary, secondary, background and surface from the scheme chosen
    // above.
    MaterialTheme(colorScheme = colorScheme) {
        // CardContent returns a composable that is invoked here. JaProxyMainAppContent's result is
        // called with the Scaffold's inner padding values.
        Scaffold(
            topBar = {
                CardContent(cardColor, textPrimary, textSecondary, isConnected, isDark)()
            },
            bottomBar = {
                BottomBarContent(cardColor, currentTab, textSecondary)
            },
            containerColor = bgColor,
            content = {
                JaProxyMainAppContent(
                    cardColor, textPrimary, currentTab, isConnected, showProtocolDialog,
                    selectedProtocol, context, vpnPermLauncher, textSecondary, scope,
                    baseUrl, client, targetIp, huntingMode, searchCount, checkIpText,
                    checkIpResult, loggedUser, isRegisterMode, inputUser, inputEmail,
                    inputPass, isAuthLoading, authToken, splitMode
                )(it)
            }
        )
    }
}
