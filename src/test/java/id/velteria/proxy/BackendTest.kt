/*
 * Integration tests that run the app against a local Python backend stub and check the toasts from
 * the API health check, registration and login. BackendStub starts stubs/backend.py before each
 * test and stores the URL it prints in a system property. Because of the rule order this happens
 * before the compose rule launches MainActivity. submit taps a button, then drains the Robolectric
 * main looper until a new toast appears.
 */
package id.velteria.proxy

import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Runs stubs/backend.py on a free loopback port and points the app's baseUrl at it. */
class BackendStub : ExternalResource() {
    private lateinit var process: Process

    public override fun before() {
        // Port 0 lets the OS choose a free port. The stub must print the base URL as its first
        // line, and readLine blocks until it does.
        process = ProcessBuilder("python3", "stubs/backend.py", "0").start()
        System.setProperty("id.velteria.proxy.baseUrl", process.inputStream.bufferedReader().readLine())
    }

    /**
     * Also called during tests to take the server down. waitFor makes sure the process has exited
     * before the next request is sent.
     */
    public override fun after() {
        process.destroy()
        process.waitFor()
    }
}

@RunWith(AndroidJUnit4::class)
class BackendTest {
    /**
     * Order 0 wraps order 1, so the stub is running before the activity starts and stops only
     * after the activity has finished.
     */
    @get:Rule(order = 0)
    val backend = BackendStub()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()


    private fun submit(button: String): String {
        // Counting toasts before the tap keeps a toast from an earlier step from being taken as
        // this one's.
        val count = ShadowToast.shownToastCount()
        click(button)
        val end = System.currentTimeMillis() + 10_000
        // The request runs on a background thread and posts its toast to the main looper. The loop
        // therefore sleeps and drains that looper until the count grows or 10 seconds pass. On a
        // timeout the earlier toast's text is returned, and the caller's assertion catches it.
        while (ShadowToast.shownToastCount() == count && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return ShadowToast.getTextOfLatestToast()
    }

    private fun openRegisterForm(user: String, password: String) {
        compose.onNodeWithContentDescription("Akun").performClick()
        // Switches to register mode first so the email field exists. Fields are then found by
        // their labels.
        click("Belum punya akun? Daftar")
        compose.onNodeWithText("Nama Pengguna").performTextInput(user)
        compose.onNodeWithText("Kata Sandi").performTextInput(password)
    }

    @Test
    fun healthCheckSaysOnlineThenFailsOnAnErrorStatusOrWhenTheServerIsDown() {
        assertEquals("API Online: {\"status\": \"ok\"}", submit("Cek API"))
        // Appending a path makes each request miss, and the stub answers 404. recreate builds a
        // new activity so the changed URL takes effect.
        System.setProperty("id.velteria.proxy.baseUrl", System.getProperty("id.velteria.proxy.baseUrl") + "/salah")
        compose.activityRule.scenario.recreate()
        assertEquals("Gagal cek API: HTTP 404", submit("Cek API"))
        // With the stub stopped, the connection fails and the failure message is shown.
        backend.after()
        assertTrue(submit("Cek API").startsWith("Gagal cek API: "))
    }

    @Test
    fun registerThenLoginShowsTheNewUser() {
        openRegisterForm("budi", "rahasia")
        compose.onNodeWithText("Email").performTextInput("budi@mail.test")
        assertEquals("Pendaftaran berhasil, silakan masuk", submit("Daftar"))
        assertEquals("Selamat datang, budi", submit("Masuk"))
        // The name has to appear in a node without a text-input action, that is, outside the
        // form's fields.
        compose.onNode(hasText("budi") and !hasSetTextAction()).assertExists()
    }

    @Test
    fun refusedOrFailedAttemptsSayWhyAndKeepTheUser() {
        openRegisterForm("sari", "rahasia")
        // The first attempt leaves the email empty, so the stub refuses it with its own error
        // text.
        assertEquals("Ditolak: Nama pengguna, email dan kata sandi wajib diisi", submit("Daftar"))
        compose.onNodeWithText("Email").performTextInput("sari@mail.test")
        // The second attempt, with an email, registers sari and switches the form to login. The
        // wrong password is then refused.
        submit("Daftar")
        compose.onNodeWithText("Kata Sandi").performTextReplacement("salah")
        assertEquals("Ditolak: Nama pengguna atau kata sandi salah", submit("Masuk"))
        backend.after()
        assertTrue(submit("Masuk").startsWith("Gagal menghubungi server: "))
        // The Akun screen still shows "demouser" after every failed attempt, so none of them
        // replaced the logged user.
        compose.onNodeWithText("demouser").assertExists()
    }
}
