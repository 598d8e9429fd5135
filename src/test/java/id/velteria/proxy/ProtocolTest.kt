/*
 * UI tests of the protocol picker, opened either from the Home card's chip or from the outlined
 * button. They check that picking a row or pressing Selesai closes the "Pilih Protokol" dialog.
 * They also check that the chosen name then shows on the chip, on the button and in the Akun
 * screen's server line.
 */
package id.velteria.proxy

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ProtocolTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun chipOpensDialogAndPickShowsEverywhere() {
        // WIREGUARD is the starting choice, so the chip is found by this text.
        compose.onNodeWithText("\u26a1 WIREGUARD").performClick()
        // Tapping a row both picks the protocol and closes the dialog, as the next line checks.
        compose.onNodeWithText("TROJAN").performClick()
        compose.onNodeWithText("Pilih Protokol").assertDoesNotExist()
        compose.onNodeWithText("\u26a1 TROJAN").assertIsDisplayed()
        compose.onNodeWithText("Protokol: TROJAN").assertExists()
        compose.onNodeWithContentDescription("Akun").performClick()
        compose.onNodeWithText("Server: vpn.example \u2022 Protokol: TROJAN").assertIsDisplayed()
    }

    @Test
    fun buttonOpensDialogAndConfirmClosesItKeepingTheChoice() {
        // The button sits lower on the Home screen, so it is scrolled into view before the tap.
        compose.onNodeWithText("Protokol: WIREGUARD").performScrollTo().performClick()
        compose.onNodeWithText("Pilih Protokol").assertIsDisplayed()
        compose.onNodeWithText("Selesai").performClick()
        compose.onNodeWithText("Pilih Protokol").assertDoesNotExist()
        // Selesai closes the dialog without changing the choice, so the chip still shows the
        // starting protocol.
        compose.onNodeWithText("\u26a1 WIREGUARD").assertExists()
    }
}
