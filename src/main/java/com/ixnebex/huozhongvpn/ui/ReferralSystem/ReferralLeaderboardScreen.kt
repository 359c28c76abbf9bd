/*
 * Draws the referral leaderboard section: a podium image with up to three top entries, a table of
 * the next entries, a banner for the viewer's own rank, and a collapsible rules panel.
 * ReferralLeaderboardScreen stacks ReferralLeaderboard above ReferralLeaderboardRules.
 * ReferralLeaderboard collects leaderboardStatisticsState from LeaderboardSystemViewModel, sorts
 * the Success list by referral count, and splits it into a podium part and a list part.
 * ReferralLeaderboardList also collects myRankStatistics to decide on the banner. Every composable
 * takes isDark, currentLocale, scale and horizontalPadding, picks colours by isDark and fonts
 * through getFontForLocale, and multiplies its fixed dp and sp sizes by scale.
 */
package com.ixnebex.huozhongvpn.ui.ReferralSystem

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.dark_leaderboard
import huozhongvpn.composeapp.generated.resources.history_icon
import huozhongvpn.composeapp.generated.resources.light_leaderboard
import huozhongvpn.composeapp.generated.resources.private_browsing_icon
import com.ixnebex.huozhongvpn.isLandscape
import com.ixnebex.huozhongvpn.Network.LeaderboardStatistics
import com.ixnebex.huozhongvpn.ViewModels.LeaderboardStatisticsState
import com.ixnebex.huozhongvpn.ViewModels.LeaderboardSystemViewModel
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.DarkC2C2C2
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import io.github.aakira.napier.Napier
import org.jetbrains.compose.resources.painterResource

/**
 * Shows the viewer's own rank, avatar, localized label and referral count in a tinted row. It uses
 * the same 60 and 100 dp column widths as ReferralLeaderboardRow, so its columns line up with the
 * table.
 */
@Composable
fun MyReferralStatsBanner(isDark: Boolean, currentLocale: String, scale: Float, rank: Int, userId: String, referralCount: Int, horizontalPadding: Dp) {
    // A rank of 0 counts as having no rank and shows "--". Any other value prints as is, so rank
    // 15 shows "15".
    val myRankDisplay: String = if (rank == 0) {
        "--"
    } else {
        "$rank"
    }

    // Same rule for the count: zero referrals shows "--", the same text as a missing rank.
    val referralCountDisplay: String = if (referralCount == 0) {
        "--"
    } else {
        "$referralCount"
    }


    // Horizontal padding is applied before background, so the tinted area is inset by
    // horizontalPadding on both sides. The vertical padding comes after background and sits inside
    // the tint.
    Row(
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = horizontalPadding)
            .background(if (isDark) Color(0xFF4A3426) else Color(0xFFFEE9CD))
            .padding(vertical = 24.dp * scale),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = myRankDisplay,
            modifier = Modifier.width(60.dp * scale),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = if (isDark) Color(0xFFFFAE00) else Color(0xFFFF6F00),
                fontSize = 20.sp * scale,
                fontWeight = FontWeight.Medium,
                fontFamily = getFontForLocale(currentLocale)
            )
        )

        // This spacer and the second weighted spacer split the free width equally. That centers
        // the avatar and label group between the fixed rank and count columns.
        Spacer(modifier = Modifier.weight(1f))

        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The avatar gets the same 32 dp times scale size as in the table rows.
            HuoAvatar(userId, size = 32.dp * scale)
            Spacer(modifier = Modifier.width(8.dp * scale))
            // The label is always the localized "me" text from Strings, never the stored username.
            Text(
                text = com.ixnebex.huozhongvpn.ui.theme.Strings.me(currentLocale),
                modifier = Modifier.width(50.dp * scale),
                style = TextStyle(
                    color = if (isDark) Color(0xFFFFAE00) else Color(0xFFFF6F00),
                    fontSize = 20.sp * scale,
                    fontWeight = FontWeight.Normal,
                    fontFamily = getFontForLocale(currentLocale)
                )
            )
        }

        Spacer(modifier = Modifier.weight(1f))

        Text(
            text = referralCountDisplay,
            modifier = Modifier.width(100.dp * scale),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = if (isDark) Color(0xFFFFAE00) else Color(0xFFFF6F00),
                fontSize = 20.sp * scale,
                fontWeight = FontWeight.Normal,
                fontFamily = getFontForLocale(currentLocale)
            )
        )
    }
}
/**
 * Reads the leaderboard state and decides what the podium and the list receive.
 */
@Composable
fun ReferralLeaderboard(isDark: Boolean, currentLocale: String, scale: Float, leaderboardSystemViewModel: LeaderboardSystemViewModel, horizontalPadding: Dp) {
    // collectAsState recomposes this function whenever the view model's state emits a new value.
    val leaderboardStatistics by leaderboardSystemViewModel.leaderboardStatisticsState.collectAsState()
    // Only the Success state yields entries; every other state gives an empty list.
    // sortedByDescending is stable, so entries with equal counts keep the order in which they
    // arrived.
    val leaders =
        (leaderboardStatistics as? LeaderboardStatisticsState.Success)?.list
            ?.sortedByDescending { it.referralCount } ?: emptyList()
    // With 12 sorted entries, data holds positions 1 to 3 for the podium and remaining holds
    // positions 4 to 10; entries past the tenth are not shown. With 2 entries, data has 2 and
    // remaining is empty.
    val data = leaders.take(3)
    val remaining = leaders.drop(3).take(7)

    Column(modifier = Modifier.fillMaxWidth()) {
        // Idle, Loading and Error all draw the bare podium image with every seat empty. The list
        // header, rows and own-rank banner appear only on Success.
        when (leaderboardStatistics) {
            is LeaderboardStatisticsState.Idle -> {
                ReferralLeaderboardPodium(emptyList(), isDark, currentLocale, scale, horizontalPadding)
            }
            is LeaderboardStatisticsState.Loading -> {
                ReferralLeaderboardPodium(emptyList(), isDark, currentLocale, scale, horizontalPadding)
            }
            is LeaderboardStatisticsState.Success -> {
                ReferralLeaderboardPodium(data, isDark, currentLocale, scale, horizontalPadding)
                // ReferralLeaderboardList numbers its rows from 4, which matches remaining
                // starting after the three podium entries.
                ReferralLeaderboardList(remaining, isDark, currentLocale, scale, horizontalPadding, leaderboardSystemViewModel)
            }
            is LeaderboardStatisticsState.Error -> {
                ReferralLeaderboardPodium(emptyList(), isDark, currentLocale, scale, horizontalPadding)
            }
        }
    }
}

/**
 * Draws the column header, the own-rank banner when needed, and one ReferralLeaderboardRow per
 * remaining entry, with dividers between rows.
 */
@Composable
fun ReferralLeaderboardList(remainingLeaders: List<LeaderboardStatistics>, isDark: Boolean, currentLocale: String, scale: Float, horizontalPadding: Dp, leaderboardSystemViewModel: LeaderboardSystemViewModel) {
    // myRankStatistics may be null, and while it is null no banner is drawn.
    val myRankStatistics by leaderboardSystemViewModel.myRankStatistics.collectAsState()
    // This gradient colours the name in a row flagged as the viewer's. It is passed to each
    // ReferralLeaderboardRow as isAwardedUser.
    val awardedBrush = Brush.linearGradient(0.0f to Color(0xFFFFA515), 1.0f to Color(0xFFFF6F00))
    Column(modifier = Modifier.fillMaxWidth()) {
        // The header uses the same 60 and 100 dp column widths as the rows, so each title sits
        // above its column.
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = horizontalPadding), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = com.ixnebex.huozhongvpn.ui.theme.Strings.ranking(currentLocale),
                modifier = Modifier.width(60.dp * scale),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = if (isDark) Color(0xFFC2C2C2) else Color(0xFF6A6A6A),
                    fontSize = 18.sp * scale,
                    fontWeight = FontWeight.Normal,
                    fontFamily = getFontForLocale(currentLocale)
                )
            )
            Spacer(modifier = Modifier.weight(1f))
            Text(com.ixnebex.huozhongvpn.ui.theme.Strings.invitedUserCount(currentLocale), modifier = Modifier.width(100.dp * scale), textAlign = TextAlign.Center, style = TextStyle(color = if (isDark) Color(0xFFC2C2C2) else Color(0xFF6A6A6A), fontSize = 18.sp * scale, fontWeight = FontWeight.Normal, fontFamily = getFontForLocale(currentLocale)))
        }
        // The banner shows only when the rank is 0 or above 10. Rank 7 hides it, while rank 0
        // (shown as "--") or rank 15 shows it. It is placed under the header, above the numbered
        // rows.
        myRankStatistics?.let { statistics ->
            if (!(statistics.rank <= 10 && statistics.rank != 0))  {
                MyReferralStatsBanner(isDark, currentLocale, scale, statistics.rank, statistics.userId, statistics.referralCount, horizontalPadding)
            }
        }
        remainingLeaders.forEachIndexed { i, l ->
            val index = i + 4
            val username = l.username
            // A row counts as the viewer's when its username equals the literal "Me"; the podium
            // seats use the same check.
            val isMe = username == "Me"
            ReferralLeaderboardRow(index, l, isMe, isDark, currentLocale, scale, awardedBrush, horizontalPadding)
            // Dividers go only between rows: none after the last row and none for an empty list.
            if (i < remainingLeaders.lastIndex) HorizontalDivider(modifier = Modifier.fillMaxWidth().padding(horizontal = horizontalPadding), thickness = 1.dp, color = if (isDark) Color(0xFF322C25) else Color(0xFFE6E6E6))
        }
    }
}

/**
 * Draws the podium artwork and overlays up to three seats on it, each with an avatar, a name and a
 * referral count. Seat positions are fixed fractions of either the drawn image or the surrounding
 * box.
 */
@Composable
fun ReferralLeaderboardPodium(topThreeLeaders: List<LeaderboardStatistics>, isDark: Boolean, currentLocale: String, scale: Float, horizontalPadding: Dp) {
    val isLandscape = isLandscape()

    val podiumImage = if (isDark) Res.drawable.dark_leaderboard else Res.drawable.light_leaderboard
    // The painter's intrinsicSize gives the aspect ratio used below to work out the drawn image
    // size, because BoxWithConstraints only reports the box constraints.
    val podiumPainter = painterResource(podiumImage)
    // height divided by width of the podium image
    val podiumAspectRatio = podiumPainter.intrinsicSize.height / podiumPainter.intrinsicSize.width

    // first brush
    val brush1 = Brush.linearGradient(
        0.0f to Color(0xFFB58247),  // #B58247
        0.54f to Color(0xFF693C0A),  // #693C0A
        1.0f to Color(0xFFD49349)   // #D49349
    )

    // second brush
    val brush2 = Brush.linearGradient(
        0.0f to Color(0xFF888888),  // #888888
        0.54f to Color(0xFF4A3E3E),  // #4A3E3E
        1.0f to Color(0xFF989494)   // #989494
    )

    // third brush
    val brush3 = Brush.linearGradient(
        0.0f to Color(0xFFC0725B),  // #C0725B
        0.54f to Color(0xFF5A3220),  // #5A3220
        1.0f to Color(0xFFC0725B)   // #C0725B
    )

    // Gradient for the name of a seat whose username is "Me"; it matches the one used in
    // ReferralLeaderboardList.
    val awardedBrush = Brush.linearGradient(0.0f to Color(0xFFFFA515), 1.0f to Color(0xFFFF6F00))

    // getOrNull lets the list hold 0 to 3 entries. A missing entry leaves its seat empty instead
    // of throwing.
    val first = topThreeLeaders.getOrNull(0)
    val second = topThreeLeaders.getOrNull(1)
    val third = topThreeLeaders.getOrNull(2)

    // The negative offset lifts the podium by 50 dp times scale toward the content above. Offset
    // does not change the measured size, so the space reserved below stays the same.
    Box(
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = horizontalPadding)
            .offset(y = (-50).dp * scale),
        contentAlignment = if (isLandscape) Alignment.Center else Alignment.TopStart,
    ) {
        Box {
            // In landscape the image fills the height, in portrait the width.
            // ContentScale.FillWidth scales it to match the width it is given.
            Image(
                painter = podiumPainter,
                contentDescription = null,
                modifier = if (isLandscape) Modifier.fillMaxHeight() else Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )

            // matchParentSize sizes this layer to the Box that wraps the image, so maxWidth and
            // maxHeight describe that area. The seat overlays are drawn on top of the image.
            BoxWithConstraints(Modifier.matchParentSize()) {
                // In landscape the width is derived from the height: with maxHeight 200 dp and an
                // aspect ratio of 0.5, imageWidth is 400 dp.
                val imageWidth: Dp = if (isLandscape) {
                    maxHeight / podiumAspectRatio
                } else {
                    maxWidth
                }
                val imageHeight: Dp = if (isLandscape) {
                    maxHeight
                } else {
                    // In portrait the height follows the width: a 360 dp wide box with ratio 0.5
                    // gives an imageHeight of 180 dp.
                    maxWidth * podiumAspectRatio
                }

                // This centers the image horizontally in landscape: with maxWidth 600 dp and
                // imageWidth 400 dp, imageLeft is 100 dp. In portrait the image starts at the left
                // edge.
                val imageLeft: Dp = if (isLandscape) {
                    (maxWidth - imageWidth) / 2
                } else {
                    0.dp
                }

                // Avatar sizes follow the drawn image, not scale. At imageWidth 360 dp the first
                // seat's avatar is 72 dp and the other two are 46.8 dp.
                val SeatAvatarDp = imageWidth * 0.20f
                val onlyAvatarDp = imageWidth * 0.13f
                // These are plain numbers, converted to sp and multiplied by scale at each use.
                val onlyAvatarTextSize = 24
                val seatNumberTextSize = 16
                // Horizontal shift for the second seat's avatar, 4 percent of imageWidth, which is
                // 14.4 dp at 360 dp.
                val secondAvatar = imageWidth * 0.04f

                if (second != null){
                    val isMe = second.username == "Me"
                    // Second place is the left seat. Its avatar is aligned to the bottom start,
                    // shifted right by secondAvatar plus imageLeft, and raised by 43 percent of
                    // imageHeight, about 77 dp at 180 dp. The box is 33 percent of maxWidth wide
                    // and centers the avatar inside it.
                    Box(Modifier.align(Alignment.BottomStart).offset(secondAvatar + imageLeft, y = -imageHeight * 0.43f).width(maxWidth*0.33f), contentAlignment = Alignment.Center) {
                        HuoAvatar(second.userId, onlyAvatarDp)
                    }

                    // The second seat's name and count are offset by fractions of maxWidth and
                    // maxHeight. The avatar above is offset by imageWidth, imageHeight and
                    // imageLeft instead.
                    Box(Modifier.align(Alignment.BottomStart).offset(x = maxWidth * 0.04f, y = -maxHeight * 0.32f).width(maxWidth*0.33f), contentAlignment = Alignment.Center) {

                        Text(
                            if (isMe) {
                                Strings.me(currentLocale)
                            } else {
                                second.username
                            },
                            style = if(isMe) TextStyle(
                                brush = awardedBrush,
                                fontSize = onlyAvatarTextSize.sp * scale,
                                fontWeight = FontWeight.Normal,
                                fontFamily = getFontForLocale(currentLocale)
                            ) else TextStyle(
                                color = if (isDark) Color.White else Color(0xFF404040),
                                fontSize = onlyAvatarTextSize.sp * scale,
                                fontWeight = FontWeight.Normal,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        )
                    }

                    Box(Modifier.align(Alignment.BottomStart).offset(x = maxWidth * 0.04f, y = -maxHeight * 0.08f).width(maxWidth*0.33f), contentAlignment = Alignment.Center) {

                        // The count text is the number followed directly by the localized people
                        // suffix, with no space in between.
                        Text(
                            text = "${second.referralCount}${Strings.people(currentLocale)}",
                            style = TextStyle(
                                brush = brush2,
                                fontSize = seatNumberTextSize.sp * scale,
                                fontWeight = FontWeight.Bold,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        )
                    }
                }
                        // First place is the center seat. It has the largest avatar, raised by 54
                        // percent of imageHeight. Its name has no width box and is aligned
                        // straight to the bottom center.
                        if (first !=null){
                            val isMe =first.username == "Me"
                            Box(Modifier.align(Alignment.BottomCenter).offset(y = -imageHeight* 0.54f), contentAlignment = Alignment.Center) {
                                HuoAvatar(first.userId, SeatAvatarDp)
                            }
                            Text(
                                if (isMe) {
                                    Strings.me(currentLocale)
                                } else {
                                    first.username
                                },
                                modifier = Modifier.align(Alignment.BottomCenter).offset(y = -maxHeight*0.4f),
                                style = if(isMe) TextStyle(
                                    brush = awardedBrush,
                                    fontSize = onlyAvatarTextSize.sp * scale,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = getFontForLocale(currentLocale),
                                ) else TextStyle(
                                    color = if (isDark) Color.White else Color(0xFF404040),
                                    fontSize = onlyAvatarTextSize.sp * scale,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = getFontForLocale(currentLocale),
                                ))

                            // Logs the viewer check and the first-place username each time this
                            // block recomposes.
                            Napier.i(
                                "isMe $isMe, username ${first.username}",
                            )

                            // The first-place count uses 20 sp times scale, larger than the 16 sp
                            // used by the other two seats.
                            Box(Modifier.align(Alignment.BottomCenter).offset(y = -maxHeight*0.09f).width(maxWidth*0.33f), contentAlignment = Alignment.Center) {
                                Text(
                                    text = "${first.referralCount}${Strings.people(currentLocale)}",
                                    style = TextStyle(
                                        brush = brush1,
                                        fontSize = 20.sp * scale,
                                        fontWeight = FontWeight.Bold,
                                        fontFamily = getFontForLocale(currentLocale),
                                    )
                                )
                            }
                        }
                        // Third place is the right seat, aligned to the bottom end. Its avatar's x
                        // offset is imageLeft minus 3 percent of imageWidth, measured from the
                        // right edge. It is raised by 34.5 percent of imageHeight, lower than the
                        // second seat's 43 percent.
                        if (third != null){
                        val isMe = third.username == "Me"
                        Box(Modifier.align(Alignment.BottomEnd).offset(imageLeft-imageWidth*0.03f, y = -imageHeight * 0.345f).width(maxWidth*0.33f), contentAlignment = Alignment.Center) {
                            HuoAvatar(third.userId, onlyAvatarDp)
                        }
                            // The third seat's name and count shift left by 3 percent of maxWidth
                            // from the right edge. The name sits 25 percent and the count 8
                            // percent of maxHeight above the bottom.
                            Box(Modifier.align(Alignment.BottomEnd).offset(x = -maxWidth * 0.03f, y = -maxHeight * 0.25f).width(maxWidth*0.33f), contentAlignment = Alignment.Center) {
                                Text(
                                    if (isMe) {
                                        Strings.me(currentLocale)
                                    } else {
                                        third.username
                                    },
                                    style = if(isMe) TextStyle(
                                        brush = awardedBrush,
                                        fontSize = onlyAvatarTextSize.sp * scale,
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = getFontForLocale(currentLocale)
                                    ) else TextStyle(
                                        color = if (isDark) Color.White else Color(0xFF404040),
                                        fontSize = onlyAvatarTextSize.sp * scale,
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = getFontForLocale(currentLocale),
                                    )
                                )
                            }

                            Box(Modifier.align(Alignment.BottomEnd).offset(x = -maxWidth* 0.03f, y = -maxHeight * 0.08f).width(maxWidth*0.33f), contentAlignment = Alignment.Center) {
                                Text(
                                    text = "${third.referralCount}${Strings.people(currentLocale)}",
                                    style = TextStyle(
                                        brush = brush3,
                                            fontSize = seatNumberTextSize.sp * scale,
                                            fontWeight = FontWeight.Bold,
                                            fontFamily = getFontForLocale(currentLocale),
                                        )
                                )
                            }
                        }
            }
        }
    }
}

/**
 * One table row for ranks 4 and up. When isMe is true the name uses the isAwardedUser gradient;
 * otherwise it uses a plain colour chosen by theme.
 */
@Composable
fun ReferralLeaderboardRow(rank: Int, leader: LeaderboardStatistics, isMe: Boolean, isDark: Boolean, currentLocale: String, scale: Float, isAwardedUser: Brush, horizontalPadding: Dp) {
    val username = leader.username
    val referralCount = leader.referralCount
    val userId = leader.userId
    // Here background comes before padding, so unlike MyReferralStatsBanner the tint spans the
    // full width and horizontalPadding only insets the content.
    Row(modifier = Modifier.fillMaxWidth().background(if (isDark) Color(0xFF24201B) else Color(0xFFF3F2F2)).padding(horizontal = horizontalPadding, vertical = 24.dp * scale), verticalAlignment = Alignment.CenterVertically) {
        Text(rank.toString(), modifier = Modifier.width(60.dp * scale), textAlign = TextAlign.Center, style = TextStyle(color = if (isDark) Color.White else Color(0xFF1A1A1A), fontSize = 20.sp * scale, fontWeight = FontWeight.Medium, fontFamily = getFontForLocale(currentLocale)))
        Spacer(modifier = Modifier.weight(1f))
        Row(verticalAlignment = Alignment.CenterVertically) {
            HuoAvatar(userId, size = 32.dp * scale)
            Spacer(modifier = Modifier.width(8.dp * scale))
            // A row flagged isMe shows the localized "me" label instead of the stored username.
            // The fixed width of 50 dp times scale applies to either text.
            Text(
                if (isMe) {
                    Strings.me(currentLocale)
                } else {
                    username
                },
                modifier = Modifier.width(50.dp * scale),
                style = if(isMe) TextStyle(
                    brush = isAwardedUser,
                    fontSize = 20.sp * scale,
                    fontWeight = FontWeight.Normal,
                    fontFamily = getFontForLocale(currentLocale)
                ) else TextStyle(
                    color = if (isDark) Color.White else Color(0xFF1A1A1A),
                    fontSize = 20.sp * scale,
                    fontWeight = FontWeight.Normal,
                    fontFamily = getFontForLocale(currentLocale),
                ))
        }
        Spacer(modifier = Modifier.weight(1f))
        Text(referralCount.toString(), modifier = Modifier.width(100.dp * scale), textAlign = TextAlign.Center, style = TextStyle(color = if (isDark) Color.White else Color(0xFF1A1A1A), fontSize = 20.sp * scale, fontWeight = FontWeight.Normal, fontFamily = getFontForLocale(currentLocale)))
    }
}

/**
 * A collapsible panel: a clickable header with the rules title and an icon, and an animated body
 * below it holding the rules text.
 */
@Composable
fun ReferralLeaderboardRules(isDark: Boolean, currentLocale: String, scale: Float, horizontalPadding: Dp) {
    // remember keeps the flag across recompositions but not after this composable leaves the
    // composition, so the panel starts collapsed whenever it is composed again.
    var rulesExpanded by remember { mutableStateOf(false) }
    // The header icon switches between two drawables to match the expanded or collapsed state.
    val notificationIcon = if(rulesExpanded) {
        Res.drawable.history_icon
    } else {
        Res.drawable.private_browsing_icon
    }
    Column(Modifier.fillMaxWidth().padding(horizontal = horizontalPadding)) {
        val headerRadius = 12.dp * scale
        // When expanded, the header's bottom corners become square so it joins the body, whose
        // shape rounds only its bottom corners. When collapsed, all four corners are rounded by 12
        // dp times scale.
        val bottom = if (rulesExpanded) 0.dp else headerRadius
        // The border is drawn with the same shape used for clip. clickable comes before the
        // horizontal padding, so taps on the padded edges also toggle the panel.
        Row(
            modifier = Modifier.fillMaxWidth().border(0.5.dp, (if (isDark) Color(0xFF453A34) else Color(0xFFD2D2D2)).copy(alpha = 0.5f), shape = RoundedCornerShape(
                headerRadius, headerRadius, bottom, bottom)).clip(shape = RoundedCornerShape(headerRadius, headerRadius, bottom, bottom)).background(if (isDark) Color(0xFF312A25) else Color(0xFFFAFAFA)).clickable { rulesExpanded = !rulesExpanded }
                .padding(horizontal = 8.dp * scale),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(com.ixnebex.huozhongvpn.ui.theme.Strings.leaderboardRuleTitle(currentLocale), modifier = Modifier.padding(12.dp * scale), style = TextStyle(color = if (isDark) Color.White else Color(0xFF1A1A1A), fontSize = 22.sp * scale, fontWeight = FontWeight.SemiBold, fontFamily = getFontForLocale(currentLocale)))
            Icon(painter = painterResource(notificationIcon), contentDescription = "Expand", modifier = Modifier.padding(end = 10.dp * scale).size(22.dp * scale), tint = Color(0xFFFFA515))
        }
        // AnimatedVisibility animates the body in and out each time rulesExpanded flips, using its
        // default enter and exit transitions.
        AnimatedVisibility(rulesExpanded) {
            val bodyRadius = 12.dp * scale
            val bodyShape = RoundedCornerShape(bottomEnd = bodyRadius, bottomStart = bodyRadius)
            Column(Modifier.fillMaxWidth()
                .border(0.5.dp, (if (isDark) Color(0xFF453A34) else Color(0xFFD2D2D2)).copy(alpha = 0.5f), shape = bodyShape)
                .clip(bodyShape)
                .background(if (isDark) Color(0xFF312A25) else Color(0xFFFAFAFA))) {
                // The divider separates the header from the rules text inside the body's clipped
                // shape.
                HorizontalDivider(modifier = Modifier.fillMaxWidth(), thickness = 1.dp, color = if (isDark) Color(0xFF7C7171).copy(alpha = 0.3f) else Color(0xFFD2D2D2))
                Text(com.ixnebex.huozhongvpn.ui.theme.Strings.leaderboardRuleContent(currentLocale), modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp * scale), style = TextStyle(color = if (isDark) DarkC2C2C2 else Color(0xFF6E6A6A), fontSize = 16.sp * scale, fontWeight = FontWeight.Normal, fontFamily = getFontForLocale(currentLocale), lineHeight = 24.sp * scale))
            }
        }
    }

}

/**
 * Entry composable for the section: it stacks the leaderboard and then the rules, with a gap of 16
 * dp times scale after each. It only forwards its parameters.
 */
@Composable
fun ReferralLeaderboardScreen(isDark: Boolean, currentLocale: String, scale: Float, horizontalPadding: Dp, leaderboardSystemViewModel: LeaderboardSystemViewModel) {
    Column(modifier = Modifier.fillMaxWidth()) {
        ReferralLeaderboard(isDark, currentLocale, scale, leaderboardSystemViewModel, horizontalPadding)
        Spacer(modifier = Modifier.height(16.dp * scale))
        ReferralLeaderboardRules(isDark, currentLocale, scale, horizontalPadding)
        Spacer(modifier = Modifier.height(16.dp * scale))
    }

}
