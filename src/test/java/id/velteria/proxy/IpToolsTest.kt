/*
 * UI tests of the inputs on the Cari IP, Cek IP and Akun screens. They check that choices survive
 * a tab switch, that results change only on demand and that a chip tap selects it. Each test moves
 * through MainActivity's tabs by content description, finds text fields by their label, and
 * scrolls to items that may be off-screen before acting on them.
 */
package id.velteria.proxy

import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class IpToolsTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private fun tab(label: String) = compose.onNodeWithContentDescription(label).performClick()

    @Test
    fun huntingChoicesOutliveATabSwitch() {
        tab("Cari IP")
        compose.onNodeWithText("IP Target").performTextReplacement("198.51.100.7")
        compose.onNodeWithText("Latensi Terendah").performScrollTo().performClick()
        compose.onNodeWithText("10 IP").performScrollTo().performClick()
        // Leaving the tab and coming back recomposes the screen. The checks below pass only if the
        // text, mode and count are kept outside the tab's content.
        tab("Home")
        tab("Cari IP")
        compose.onNodeWithText("198.51.100.7").assertExists()
        compose.onNodeWithText("Latensi Terendah").assertIsSelected()
        compose.onNodeWithText("ULTIMATE AUTO (Peringkat Cerdas & Jarak)").assertIsNotSelected()
        compose.onNodeWithText("10 IP").assertIsSelected()
        // performScrollTo fails when the node is missing, so this also checks that the preview is
        // present.
        compose.onNodeWithText("Pratinjau Hasil").performScrollTo()
    }

    @Test
    fun checkResultChangesOnlyOnCek() {
        tab("Cek IP")
        // Requiring no text-input action matches the result line rather than the field that holds
        // the same IP.
        val result = { ip: String -> compose.onNode(hasText(ip) and !hasSetTextAction()) }
        compose.onNodeWithText("Alamat IP").performTextReplacement("192.0.2.1")
        compose.onNodeWithText("Cek").performClick()
        result("192.0.2.1").assertExists()
        compose.onNodeWithText("Alamat IP").performTextReplacement("192.0.2.2")
        // Typing a new address alone must leave the result unchanged.
        result("192.0.2.2").assertDoesNotExist()
        compose.onNodeWithText("Cek").performClick()
        result("192.0.2.2").assertExists()
        result("192.0.2.1").assertDoesNotExist()
    }

    @Test
    fun splitChipTapSelectsIt() {
        tab("Akun")
        // The tapped chip must become selected, and "Semua" must then be unselected.
        compose.onNodeWithText("Kecuali pilihan").performScrollTo().performClick().assertIsSelected()
        compose.onNodeWithText("Semua").assertIsNotSelected()
    }
}
