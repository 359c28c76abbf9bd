/*
 * Wraps the custom URL section in a rounded, shadowed card and passes rendering to
 * CustomURLInputSectionContent, along with the view model, scale, colors, the observed locale and
 * a local show/hide flag. The locale comes from a Koin-injected LocaleManager. Collecting its flow
 * as state makes the content recompose whenever the locale changes.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.ixnebex.huozhongvpn.ViewModels.ChangeURLState
import com.ixnebex.huozhongvpn.ViewModels.ChangeURLViewModel
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager

import org.koin.compose.koinInject

@Composable
fun CustomURLInputSection(
    state: ChangeURLState,
    viewModel: ChangeURLViewModel,
    scale: Float,
    frontColor: Color,
    isDarkMode: Boolean
) {
    val localeManager = koinInject<LocaleManager>()
    val currentLocale = localeManager.currentLocale.collectAsState()

    // The remember call has no key, so state.isUsingCustomUrls seeds the flag on first composition
    // only. Later changes to it do not reset the flag. The MutableState itself goes down to the
    // children so they can read and change it.
    val showCustomURLs = remember {
        mutableStateOf(state.isUsingCustomUrls)
    }

    // The shadow uses the same 10dp shape as the card so the two outlines match. The card's own
    // elevation is 0dp so no second shadow is drawn. The container is dark gray in dark mode and
    // white otherwise.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(10.dp)
            )
            ,
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(
            containerColor = if(isDarkMode) { Color(0xFF2A2A2A) }else{ Color.White }
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 0.dp
        )
    ) {

        CustomURLInputSectionContent(
            scale = scale,
            state = state,
            frontColor = frontColor,
            viewModel = viewModel,
            currentLocale = currentLocale,
            showCustomURLs = showCustomURLs,
            isDarkMode = isDarkMode
        )

    }
}
