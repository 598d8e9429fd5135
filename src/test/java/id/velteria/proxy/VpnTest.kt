/*
 * Robolectric tests of connecting and disconnecting the VPN from the Home card. TunDeviceShadow
 * makes VpnService.Builder.establish return a real descriptor so the service's connected path
 * runs. The tests answer the consent activity through the shadow activity and take the
 * started-service intent from the shadow application. They then drive JetzVpnService by hand with
 * Robolectric.buildService, because Robolectric records started services without running them.
 */
package id.velteria.proxy

import android.app.Activity
import android.net.VpnService
import android.os.ParcelFileDescriptor
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import id.velteria.proxy.vpn.JetzVpnService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowVpnService

/** Stands in for the tun device, which the host running Robolectric does not have. */
@Implements(VpnService.Builder::class)
class TunDeviceShadow {
    @Implementation
    fun establish(): ParcelFileDescriptor = ParcelFileDescriptor.createPipe()[0]
}

@RunWith(AndroidJUnit4::class)
@Config(shadows = [TunDeviceShadow::class])
class VpnTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Each read takes the next recorded started-service intent, or null if there is none, so
     * reading twice moves on to the following one.
     */
    private val started get() = shadowOf(compose.activity.application).nextStartedService

    private fun tapAndAnswerConsent(result: Int) {
        compose.onNodeWithText("HUBUNGKAN").performClick()
        val activity = shadowOf(compose.activity)
        // Sends the consent intent's result back as if the system dialog had answered, with the
        // given code and no data.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, result, null)
    }

    @Test
    fun consentConnectsWithTheChosenProtocolAndTapAgainDisconnects() {
        compose.onNodeWithText("Protokol: WIREGUARD").performScrollTo().performClick()
        compose.onNodeWithText("VLESS").performClick()
        tapAndAnswerConsent(Activity.RESULT_OK)
        val connect = started
        assertEquals(JetzVpnService.CONNECT, connect.action)
        // Builds the service from the recorded intent and delivers it once, which runs CONNECT.
        val service = Robolectric.buildService(JetzVpnService::class.java, connect).create().startCommand(0, 1)
        // The notification text shows that the protocol chosen in the dialog reached the service
        // before CONNECT ran.
        assertEquals("Protokol: VLESS", shadowOf(shadowOf(service.get()).lastForegroundNotification).contentText)
        compose.onNodeWithText("\u25cf ON").assertIsDisplayed()
        compose.onNodeWithText("\ud83d\udccd Jakarta JA \u2022 Protokol: VLESS \u2022 DNS 1.1.1.1").assertIsDisplayed()

        compose.onNodeWithText("PUTUSKAN").performClick()
        // The disconnect tap recorded a DISCONNECT intent. Delivering it to the same service
        // instance closes the tunnel and stops the service.
        service.withIntent(started).startCommand(0, 2)
        compose.onNodeWithText("\u25cb OFF").assertIsDisplayed()
        compose.onNodeWithText("HUBUNGKAN").assertIsDisplayed()
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }

    @Test
    fun refusedConsentStartsNothing() {
        // A cancelled consent must not start the service at all.
        tapAndAnswerConsent(Activity.RESULT_CANCELED)
        assertNull(started)
    }

    @Test
    fun earlierConsentStartsTheServiceAtOnce() {
        // A null prepare result means consent was already granted, so no consent activity is
        // launched and CONNECT starts at once.
        ShadowVpnService.setPrepareResult(null)
        compose.onNodeWithText("HUBUNGKAN").performClick()
        assertNull(shadowOf(compose.activity).nextStartedActivityForResult)
        assertEquals(JetzVpnService.CONNECT, started.action)
    }
}
