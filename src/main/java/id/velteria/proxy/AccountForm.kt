/*
 * Renders the account screen's login and registration form and sends it to the backend.
 * AccountForm owns no state: it reads and writes the caller's MutableStates, and the submit
 * button's handler is an AuthSubmitClick built from those same states, so the request carries
 * exactly what the fields show. AuthSubmitClick copies the form on the main thread and runs the
 * HTTP call on Dispatchers.IO. It then switches to Dispatchers.Main to apply the state changes,
 * clear isAuthLoading and show a toast. While isAuthLoading is true, the submit button is
 * disabled.
 */
package id.velteria.proxy

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** The Akun tab's form: login, or registration in register mode, against the backend API. */
@Composable
internal fun AccountForm(
    textPrimary: Color,
    isRegisterMode: MutableState<Boolean>,
    inputUser: MutableState<String>,
    inputEmail: MutableState<String>,
    inputPass: MutableState<String>,
    isAuthLoading: MutableState<Boolean>,
    scope: CoroutineScope,
    baseUrl: String,
    client: OkHttpClient,
    context: Context,
    authToken: MutableState<String>,
    loggedUser: MutableState<String>
) {
    // Read once per composition so that the title, the email field, both button labels and the
    // toggle all follow the same mode.
    val register = isRegisterMode.value
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(if (register) "Daftar Akun" else "Masuk Akun", color = textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        OutlinedTextField(
            value = inputUser.value,
            onValueChange = { inputUser.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Nama Pengguna") }
        )
        // The email field exists only in register mode. Its text stays in inputEmail while it is
        // hidden, but AuthSubmitClick sends it only when registering.
        if (register) {
            OutlinedTextField(
                value = inputEmail.value,
                onValueChange = { inputEmail.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Email") }
            )
        }
        OutlinedTextField(
            value = inputPass.value,
            onValueChange = { inputPass.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Kata Sandi") },
            visualTransformation = PasswordVisualTransformation()
        )
        // A new AuthSubmitClick is built on each composition from the current states. The button
        // stays disabled from the tap until the final Main step clears isAuthLoading.
        Button(
            onClick = AuthSubmitClick(
                scope, baseUrl, client, context, isRegisterMode, inputUser, inputEmail, inputPass,
                isAuthLoading, authToken, loggedUser
            ),
            enabled = !isAuthLoading.value,
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(14.dp)
        ) {
            // The loading label takes precedence over the mode, so a request in flight always
            // shows "Memproses...".
            Text(if (isAuthLoading.value) "Memproses..." else if (register) "Daftar" else "Masuk")
        }
        // Flips the mode that this composition showed. AuthSubmitClick also sets it back to false
        // after a successful registration.
        TextButton(onClick = { isRegisterMode.value = !register }) {
            Text(if (register) "Sudah punya akun? Masuk" else "Belum punya akun? Daftar")
        }
    }
}

/**
 * Posts the form to {baseUrl}/auth/register or /auth/login off the main thread, like
 * HealthCheckClick. A registration switches the form to login; a login stores the token and the
 * user. A refusal shows the server's reason, a failure the error.
 */
internal class AuthSubmitClick(
    private val scope: CoroutineScope,
    private val baseUrl: String,
    private val client: OkHttpClient,
    private val context: Context,
    private val isRegisterMode: MutableState<Boolean>,
    private val inputUser: MutableState<String>,
    private val inputEmail: MutableState<String>,
    private val inputPass: MutableState<String>,
    private val isAuthLoading: MutableState<Boolean>,
    private val authToken: MutableState<String>,
    private val loggedUser: MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        // The mode and fields are read on the main thread at tap time, so the coroutine works on a
        // snapshot. Editing or toggling the mode during the request changes neither what is sent
        // nor how the reply is handled.
        val register = isRegisterMode.value
        val form = JSONObject().put("username", inputUser.value).put("password", inputPass.value)
        // Registration sends username, password and email; login sends only username and password.
        if (register) form.put("email", inputEmail.value)
        // Set before the launch, so the next recomposition disables the button before the request
        // starts.
        isAuthLoading.value = true
        // execute() blocks, so the call runs on the IO dispatcher, off the main thread.
        scope.launch(Dispatchers.IO) {
            // Both the try and the catch produce a String, so message is the toast text whether
            // the call succeeds, is refused or fails.
            val message = try {
                val req = Request.Builder()
                    .url("$baseUrl/auth/${if (register) "register" else "login"}")
                    .post(form.toString().toRequestBody("application/json".toMediaType()))
                    .build()
                // use closes the response once the body has been read and handled.
                client.newCall(req).execute().use { resp ->
                    val answer = JSONObject(resp.body?.string().orEmpty().ifBlank { "{}" })
                    // Compose states are changed on Main. The when's string is returned through
                    // withContext and use to become message.
                    withContext(Dispatchers.Main) {
                        when {
                            // Any non-2xx status is reported first, using the server's "error"
                            // field when present and otherwise the status code.
                            !resp.isSuccessful -> "Ditolak: ${answer.optString("error", "HTTP ${resp.code}")}"
                            register -> {
                                // After a successful registration the form returns to login mode,
                                // keeping the username and password for the next tap.
                                isRegisterMode.value = false
                                "Pendaftaran berhasil, silakan masuk"
                            }
                            else -> {
                                // A 2xx login reply has to contain "token" and "username". If
                                // either is missing, getString throws and the catch shows the
                                // failure toast.
                                authToken.value = answer.getString("token")
                                loggedUser.value = answer.getString("username")
                                "Selamat datang, ${loggedUser.value}"
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                "Gagal menghubungi server: ${e.message}"
            }
            // Runs after success, refusal and failure alike, so each tap clears the loading flag
            // and shows one toast.
            withContext(Dispatchers.Main) {
                isAuthLoading.value = false
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
