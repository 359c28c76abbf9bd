/*
 * Shows a modal confirmation after feedback is submitted: a check image, a localized title and
 * body, and a close button. The locale comes from a LocaleManager injected through Koin. Its
 * currentLocale flow is collected as state, so strings and fonts recompose when the locale
 * changes. Sizes scale by LocalScaleFactor. Back press, an outside tap and the button all call the
 * caller's onDismissRequest, so the caller owns visibility and must stop composing this function
 * to hide it.
 */
package com.ixnebex.huozhongvpn.ui.Dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.check_circle
import org.koin.compose.koinInject
import org.jetbrains.compose.resources.painterResource

/**
 * The dialog keeps no visibility state of its own, and isDark picks between two fixed palettes for
 * background, border and text colors.
 */
@Composable
fun SubmitFeedbackSuccessDialog(
	onDismissRequest: () -> Unit, isDark: Boolean
)
{
	val localeManager = koinInject<LocaleManager>()
	// collectAsState subscribes to the locale flow, so a locale change recomposes all three texts
	// with new strings and the font family from getFontForLocale.
	val currentLocale by localeManager.currentLocale.collectAsState()
	// scaleFactor multiplies padding, image size, spacer heights, button height and font sizes.
	// For example, 1.5 turns the 200 dp image into 300 dp and the 22 sp title into 33 sp, while
	// corner radii and border width stay unscaled.
	val scaleFactor = LocalScaleFactor.current
	Dialog(
		onDismissRequest = onDismissRequest,
		properties = DialogProperties(
			dismissOnBackPress =true,
			dismissOnClickOutside = true
		)
	) {
		// Clipping before the background keeps the fill inside the 10 dp rounded corners, and the
		// border then draws the same shape on top.
		Box(
			modifier = Modifier
				.fillMaxWidth()
				.wrapContentHeight()
				.clip(RoundedCornerShape(10.dp))
				.background(
					color = if (isDark) Color(0xFF2E2723) else Color.White,
				)
				.border(
					width = 0.5.dp,
					color = if (isDark) Color(0xFF453A34) else Color(0xFFC4C4C4),
					shape = RoundedCornerShape(10.dp)
				)
			,
		) {
			// verticalScroll lets the content scroll when scaled sizes exceed the space the dialog
			// gets, such as a large scaleFactor on a short screen.
			Column(
				modifier = Modifier.fillMaxWidth()
					.padding(vertical = (24 * scaleFactor).dp)
					.verticalScroll(rememberScrollState())
				,
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start
			) {
				// A null contentDescription makes accessibility services treat the image as
				// decorative.
				Image(
					painter = painterResource(Res.drawable.check_circle),
					contentDescription = null,
					modifier = Modifier
						.size((200 * scaleFactor).dp)
						.align(Alignment.CenterHorizontally)
				)
				

				Spacer(modifier = Modifier.height((8 * scaleFactor).dp))
					// The Column aligns children to Start, so each text fills the width and uses
					// TextAlign.Center to appear centered.
					Text(
					text = Strings.reviewSuccessTitle(currentLocale),
					modifier = Modifier.fillMaxWidth(),
					style = TextStyle(
						color = if (isDark) Color.White else Color(0xFF1A1A1A),
						fontSize = 22.sp * scaleFactor,
						fontWeight = FontWeight.Bold,
						fontFamily = getFontForLocale(currentLocale),
						textAlign = TextAlign.Center
					)
				)
					Spacer(modifier = Modifier.height((16 * scaleFactor).dp))
					Text(
					text = Strings.reviewSuccessContent(currentLocale),
					modifier = Modifier.fillMaxWidth(),
					style = TextStyle(
						color = if (isDark) Color(
							0xFFAEAEAE
						) else Color(0xFF868686),
						fontSize = 16.sp * scaleFactor,
						fontWeight = FontWeight.Normal,
						fontFamily = getFontForLocale(currentLocale),
						textAlign = TextAlign.Center
					)
				)
					Spacer(modifier = Modifier.height((16 * scaleFactor).dp))
				// The button calls the same callback as the back press and outside tap, so all
				// three close paths behave alike.
				Button(
					onClick = {
						onDismissRequest()
					},
					modifier = Modifier.fillMaxWidth()
						.height((45 * scaleFactor).dp),
					shape = RoundedCornerShape(8.dp),
					colors = ButtonDefaults.buttonColors(
						containerColor = Color(0xFFFF6F00),
					)

				) {
					// The label color flips with isDark, while the button's container color stays
					// the same in both themes.
					Text(
						text = Strings.close(currentLocale),
						style = TextStyle(
							color = if (isDark) Color(0xFF24201B) else Color.White,
							fontSize = 18.sp * scaleFactor,
							fontWeight = FontWeight.SemiBold,
							fontFamily = getFontForLocale(currentLocale),
							textAlign = TextAlign.Center
						)
					)
				}
			}
		}
	}
}
