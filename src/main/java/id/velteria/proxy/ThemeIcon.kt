/*
 * Picks the icon from isDark: the LightMode image with one fixed tint while dark is on, the
 * DarkMode image with another tint otherwise.
 */
package id.velteria.proxy

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.DarkMode
import androidx.compose.material.icons.rounded.LightMode
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

class ThemeIcon(

    private val isDark: MutableState<Boolean>

) : @Composable () -> Unit {

    @Composable

    override operator fun invoke() = Icon(
        imageVector = if (isDark.value) Icons.Rounded.LightMode else Icons.Rounded.DarkMode,
        contentDescription = "Tema",
        tint = Color(if (isDark.value) 0xFFFBBF24 else 0xFF2563EB)
    )

}
