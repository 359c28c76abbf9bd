/*
 * Builds the invite-and-earn screen as a single vertically scrolling lazy list. The class takes
 * every display setting once through its constructor and keeps it in read-only fields. Invoking it
 * with the outer padding draws a themed full-screen LazyColumn. A companion helper fills that
 * list, adding the banner, guide and FAQ sections as separate lazy items and passing each only the
 * settings it reads.
 */
package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.ui.theme.Dark24201B

internal class InviteAndEarnContent {
    /**
     * These are set once and never reassigned, so changing the theme, scale or layout flags means
     * building a new instance. currentLocale is a State, so locale changes are read during
     * composition without rebuilding.
     */
    private val isDarkTheme: Boolean;
    private val imageResource: Painter;
    private val imagePaddingValues: PaddingValues;
    private val navController: NavController;
    private val currentLocale: State<String>;
    private val scale: Float;
    private val isTablet: Boolean;
    private val landScape: Boolean;
    constructor(
        isDarkTheme: Boolean,
        imageResource: Painter,
        imagePaddingValues: PaddingValues,
        navController: NavController,
        currentLocale: State<String>,
        scale: Float,
        isTablet: Boolean,
        landScape: Boolean
    ) {
        this.isDarkTheme = isDarkTheme;
        this.imageResource = imageResource;
        this.imagePaddingValues = imagePaddingValues;
        this.navController = navController;
        this.currentLocale = currentLocale;
        this.scale = scale;
        this.isTablet = isTablet;
        this.landScape = landScape;
    }

    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // Background of the whole list, with the light value given as a packed ARGB Long.
        val darkColor = if (isDarkTheme) Dark24201B else Color(4294177522L) // #F3F2F2
        // The background is applied before the padding, so the color also fills the padded area
        // while the items are inset by paddingValues.
        LazyColumn(
            Modifier
                .fillMaxSize()
                .background(darkColor)
                .padding(paddingValues)
        ) {
            // The LazyColumn receiver is passed explicitly because addItems lives in the companion
            // and has no receiver. Its argument order differs from the field order, so match
            // arguments by position with care.
            addItems(
                imageResource,
                imagePaddingValues,
                navController,
                scale,
                currentLocale,
                isDarkTheme,
                isTablet,
                landScape,
                this
            );
        }
    }

    private companion object {
        /**
         * This is not a composable. It only registers item lambdas, which Compose runs later as
         * items come into view.
         */
        fun addItems(
            imageResource: Painter,
            imagePaddingValues: PaddingValues,
            navController: NavController,
            scale: Float,
            currentLocale: State<String>,
            isDarkTheme: Boolean,
            isTablet: Boolean,
            landScape: Boolean,
            lazyListScope: LazyListScope
        ) {
            // The sections appear in the order added: banner, guide title, the three guide steps,
            // FAQ title, FAQ. Reordering these calls reorders the screen. Each is its own lazy item, so it is
            // composed only near the viewport.
            lazyListScope.item {
                InviteAndEarnReferralItem(imageResource, imagePaddingValues, navController, scale, currentLocale);
            };
            lazyListScope.item {
                InviteAndEarnTitleItem(scale, isDarkTheme, isTablet, landScape, currentLocale);
            };
            lazyListScope.item {
                InviteAndEarnStepsItem(isDarkTheme, navController, landScape, isTablet);
            };
            lazyListScope.item {
                // From here on, each section is an object built with its settings and then invoked
                // with the item's LazyItemScope, unlike the three direct calls above.
                ReferralStepTwoItem(isDarkTheme, navController, landScape, isTablet)(this);
            };
            lazyListScope.item {
                ReferralStepThreeItem(isDarkTheme, navController, landScape, isTablet)(this);
            };
            lazyListScope.item {
                ReferralFaqTitle(scale, isDarkTheme, isTablet, landScape, currentLocale)(this);
            };
            lazyListScope.item {
                ReferralFaqItem(isTablet, landScape, scale, isDarkTheme, currentLocale)(this);
            };
        }
    };
}
