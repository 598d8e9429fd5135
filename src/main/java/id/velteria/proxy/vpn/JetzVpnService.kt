package id.velteria.proxy.vpn

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.net.VpnService
import android.os.ParcelFileDescriptor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.net.InetAddress

/**
 * The tunnel: CONNECT goes foreground and establishes the VPN interface for the active protocol;
 * DISCONNECT, a revoked consent or the end of the service closes it. isConnected is raised only
 * while the interface is up.
 */
class JetzVpnService : VpnService() {

    private var tunnel: ParcelFileDescriptor? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            CONNECT -> connect()
            DISCONNECT -> disconnect()
        }
        return START_NOT_STICKY
    }

    private fun connect() {
        val protocol = activeProtocol
        getSystemService(NotificationManager::class.java)
            ?.createNotificationChannel(NotificationChannel(CHANNEL, "VPN", NotificationManager.IMPORTANCE_LOW))
        startForeground(
            1,
            Notification.Builder(this, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_lock_lock)
                .setContentTitle("VPN aktif")
                .setContentText("Protokol: $protocol")
                .setOngoing(true)
                .build()
        )
        close()
        tunnel = Builder()
            .setSession(protocol)
            .addAddress(InetAddress.getByName("10.0.0.2"), 32)
            .addRoute(InetAddress.getByName("0.0.0.0"), 0)
            .addDnsServer(InetAddress.getByName("1.1.1.1"))
            .establish()
        // establish() gives null when the app is not (or no longer) allowed to run a VPN.
        if (tunnel == null) disconnect() else connected.value = true
    }

    private fun disconnect() {
        close()
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    private fun close() {
        tunnel?.close()
        tunnel = null
        connected.value = false
    }

    override fun onRevoke() = disconnect()

    override fun onDestroy() {
        close()
        super.onDestroy()
    }

    companion object {
        const val CONNECT = "id.velteria.proxy.CONNECT"
        const val DISCONNECT = "id.velteria.proxy.DISCONNECT"
        private const val CHANNEL = "vpn"
        private val connected = MutableStateFlow(false)

        @Volatile
        private var activeProtocol = "WIREGUARD"

        fun isConnected(): StateFlow<Boolean> = connected

        fun setActiveProtocol(protocol: String) {
            activeProtocol = protocol
        }
    }
}
