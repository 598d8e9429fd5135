package id.velteria.proxy

import android.content.Context
import android.content.Intent
import android.net.VpnService
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import id.velteria.proxy.vpn.JetzVpnService

/**
 * The Home card's big button: disconnects when connected; otherwise asks for VPN consent, whose
 * result starts the service in JaProxyMainApp, or starts it at once when consent was given before.
 */
internal class ConnectAction(
    private val context: Context,
    private val vpnPermLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val isConnected: State<Boolean>,
    private val selectedProtocol: MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        val service = Intent(context, JetzVpnService::class.java)
        if (isConnected.value) {
            context.startService(service.setAction(JetzVpnService.DISCONNECT))
            return
        }
        val consent = VpnService.prepare(context)
        if (consent != null) {
            vpnPermLauncher.launch(consent)
        } else {
            JetzVpnService.setActiveProtocol(selectedProtocol.value)
            context.startForegroundService(service.setAction(JetzVpnService.CONNECT))
        }
    }
}
