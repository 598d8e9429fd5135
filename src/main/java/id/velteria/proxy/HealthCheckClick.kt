/*
 * A click handler that requests baseUrl plus "/health" on an IO coroutine in the given scope, then
 * shows the result in a short Toast. The blocking call runs off the main thread, and each toast
 * switches back to Dispatchers.Main.
 */
package id.velteria.proxy

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

internal class HealthCheckClick(
    private val scope: CoroutineScope,
    private val baseUrl: String,
    private val client: OkHttpClient,
    private val context: Context,
) : () -> Unit {

    override fun invoke() {
        scope.launch(Dispatchers.IO) {
            try {
                val req = Request.Builder().url("$baseUrl/health").build()
                // An error status is reported as a failure; an empty response body as "OK"
                val resp = client.newCall(req).execute().use { r ->
                    check(r.isSuccessful) { "HTTP ${r.code}" }
                    r.body?.string() ?: "OK"
                }
                withContext(Dispatchers.Main) { Toast.makeText(context, "API Online: $resp", Toast.LENGTH_SHORT).show() }
            } catch (e: Exception) {
                // Any exception lands here and its message is shown, for example the failed
                // check's "HTTP 503" or a network error.
                withContext(Dispatchers.Main) { Toast.makeText(context, "Gagal cek API: ${e.message}", Toast.LENGTH_SHORT).show() }
            }
        }
    }
}
