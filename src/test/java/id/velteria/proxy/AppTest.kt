/*
 * UI tests that launch MainActivity and check the first screen, the theme toggle and switching
 * between tabs. Each test gets a fresh activity from the compose rule. Tabs are found by content
 * description, and screens by a piece of text they show. colorOf reads the colour a Text actually
 * laid out with, so the theme test checks the rendered style rather than app state.
 */
package id.velteria.proxy

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AppTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private fun colorOf(text: String): Color {
        val layouts = mutableListOf<TextLayoutResult>()
        // GetTextLayoutResult adds the node's layout to the list. onNodeWithText needs exactly one
        // matching node, and single() needs exactly one layout.
        compose.onNodeWithText(text).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        return layouts.single().layoutInput.style.color
    }

    @Test
    fun startsWithTitleOffTabsAndHomeCard() {
        compose.onNodeWithText("JA Proxy").assertIsDisplayed()
        // The connection label starts in its off form, because no tunnel is up at launch.
        compose.onNodeWithText("\u25cb OFF").assertIsDisplayed()
        listOf("Home", "Cari IP", "Cek IP", "Akun").forEach { compose.onNodeWithContentDescription(it).assertIsDisplayed() }
        compose.onNodeWithText("Siap Terhubung ke JA Cloud").assertIsDisplayed()
        compose.onNodeWithText("HUBUNGKAN").assertIsDisplayed()
    }

    @Test
    fun themeButtonSwitchesDarkToLightAndBack() {
        // The title starts with this colour. The first Tema tap must change the title and the OFF
        // label to the other theme's colours, and the second tap must restore the starting colour.
        assertEquals(Color(0xFFF8FAFC), colorOf("JA Proxy"))
        compose.onNodeWithContentDescription("Tema").performClick()
        assertEquals(Color(0xFF0F172A), colorOf("JA Proxy"))
        assertEquals(Color(0xFF475569), colorOf("\u25cb OFF"))
        compose.onNodeWithContentDescription("Tema").performClick()
        assertEquals(Color(0xFFF8FAFC), colorOf("JA Proxy"))
    }

    @Test
    fun eachTabShowsItsOwnScreen() {
        // Visiting Home last shows that returning to it brings the Home card back after the other
        // screens.
        mapOf("Cari IP" to "IP Target", "Cek IP" to "Alamat IP", "Akun" to "PROFIL PELANGGAN", "Home" to "Siap Terhubung ke JA Cloud")
            .forEach { (tab, screen) ->
                compose.onNodeWithContentDescription(tab).performClick()
                compose.onNodeWithText(screen).assertIsDisplayed()
            }
    }
}
