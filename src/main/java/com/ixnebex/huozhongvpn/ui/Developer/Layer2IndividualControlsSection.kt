/*
 * Builds the card with the individual layer 2 controls and wires image downloads into it. It owns
 * an HTTP client and a shared download-status state for its lifetime, and passes them with the
 * view model to Layer2IndividualControlsColumnContent. Each download launches a coroutine in the
 * composition's scope.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.ixnebex.huozhongvpn.ViewModels.ChangeURLState
import com.ixnebex.huozhongvpn.ViewModels.ChangeURLViewModel
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager

import io.ktor.client.HttpClient

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.koin.compose.koinInject

@Composable
fun Layer2IndividualControlsSection(
    state: ChangeURLState,
    viewModel: ChangeURLViewModel,
    isHighlighted: Boolean,
    scale: Float,
    tint: Color
) {
    val localeManager: LocaleManager = koinInject()
    // Collecting as State makes this section recompose when the locale changes.
    val currentLocale = localeManager.currentLocale.collectAsState()
    // The scope is bound to this composition, so running downloads are cancelled when the section
    // leaves it.
    val scope = rememberCoroutineScope()
    // One client is kept across recompositions and is closed in onDispose.
    val httpClient = remember { HttpClient() }
    DisposableEffect(httpClient) {
        onDispose { httpClient.close() }
    }
    // Starts as null and is shared as downloadStatus by the content and every download.
    val downloadingService = remember { mutableStateOf<String?>(null) }

    // A null url launches nothing.
    val downloadImage = remember(scope, currentLocale, httpClient) {
        { url: String?, serviceName: String ->
            url?.let { scope.downloadImageCallback(httpClient, currentLocale, downloadingService, it, serviceName) }
            // The launched Job is discarded so the lambda returns Unit.
            Unit
        }
    }

    // When highlighted, the card uses a dark container and the content also gets isDarkTheme true.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(4.dp, RoundedCornerShape(10.dp)),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (isHighlighted) Color(0xFF2A2A2A) else Color.White
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        // The call returns content that is invoked with the card's column scope as receiver.
        Layer2IndividualControlsColumnContent(
            scale = scale,
            state = state,
            isDarkTheme = isHighlighted,
            downloadImage = downloadImage,
            primaryOrange = tint,
            viewModel = viewModel,
            currentLocaleState = currentLocale,
            downloadStatus = downloadingService
        ).invoke(this)
    }
}

// Starts the download of the image for the given service in this scope.
private fun CoroutineScope.downloadImageCallback(
    httpClient: HttpClient,
    currentLocale: State<String>,
    downloadingService: MutableState<String?>,
    imageUrl: String,
    serviceName: String
): Job = launch {
    // Runs inside the launched coroutine, so the caller gets the Job back without waiting.
    downloadImage(
        serviceName = serviceName,
        httpClient = httpClient,
        url = imageUrl,
        currentLocale = currentLocale,
        downloadStatus = downloadingService
    )
}
