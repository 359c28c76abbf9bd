/*
 * Turns a subset of HTML into a Compose AnnotatedString and renders it with tappable links and
 * boxed inline code. tokenize splits the raw markup into text, open, close and self-closing
 * tokens. parseHtmlToAnnotatedString walks those tokens once, keeping a stack of frames that
 * record how many style and annotation pushes each open tag made, so a close tag undoes exactly
 * those. font and span tags get their styling from the CSS helpers, which turn a style attribute
 * into a SpanStyle. RichHtmlText then passes the parsed string to buildCodeSpans, which swaps each
 * CODE range for a measured placeholder, and it reads URL annotations at the tapped offset to open
 * links.
 */
package com.ixnebex.huozhongvpn.ui.richtext

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em

/**
 * tokenize emits these names as self-closing tokens even without a trailing slash, so "<br>" and
 * "<br/>" reach the same branch and never open a frame that waits for a close tag.
 */
private val voidElements = setOf(
    "area", "base", "br", "col", "embed", "hr", "img", "input",
    "link", "meta", "param", "source", "track", "wbr"
)

/**
 * CSS named colors to Color mapping.
 */
private val cssNamedColors = mapOf(
    "black" to Color(0xFF000000),
    "white" to Color(0xFFFFFFFF),
    "red" to Color(0xFFFF0000),
    "green" to Color(0xFF008000),
    "blue" to Color(0xFF0000FF),
    "yellow" to Color(0xFFFFFF00),
    "orange" to Color(0xFFFFA500),
    "purple" to Color(0xFF800080),
    "pink" to Color(0xFFFFC0CB),
    "gray" to Color(0xFF808080),
    "grey" to Color(0xFF808080),
    "brown" to Color(0xFFA52A2A),
    "cyan" to Color(0xFF00FFFF),
    "magenta" to Color(0xFFFF00FF),
    "lime" to Color(0xFF00FF00),
    "maroon" to Color(0xFF800000),
    "navy" to Color(0xFF000080),
    "olive" to Color(0xFF808000),
    "teal" to Color(0xFF008080),
    "silver" to Color(0xFFC0C0C0),
    "aqua" to Color(0xFF00FFFF),
    "fuchsia" to Color(0xFFFF00FF),
    "coral" to Color(0xFFFF7F50),
    "salmon" to Color(0xFFFA8072),
    "gold" to Color(0xFFFFD700),
    "violet" to Color(0xFFEE82EE),
    "indigo" to Color(0xFF4B0082),
    "crimson" to Color(0xFFDC143C),
    "darkblue" to Color(0xFF00008B),
    "darkcyan" to Color(0xFF008B8B),
    "darkgray" to Color(0xFFA9A9A9),
    "darkgreen" to Color(0xFF006400),
    "darkmagenta" to Color(0xFF8B008B),
    "darkorange" to Color(0xFFFF8C00),
    "darkred" to Color(0xFF8B0000),
    "darkviolet" to Color(0xFF9400D3),
    "deeppink" to Color(0xFFFF1493),
    "deepskyblue" to Color(0xFF00BFFF),
    "dodgerblue" to Color(0xFF1E90FF),
    "firebrick" to Color(0xFFB22222),
    "forestgreen" to Color(0xFF228B22),
    "hotpink" to Color(0xFFFF69B4),
    "indianred" to Color(0xFFCD5C5C),
    "khaki" to Color(0xFFF0E68C),
    "lavender" to Color(0xFFE6E6FA),
    "lawngreen" to Color(0xFF7CFC00),
    "lightblue" to Color(0xFFADD8E6),
    "lightcoral" to Color(0xFFF08080),
    "lightcyan" to Color(0xFFE0FFFF),
    "lightgray" to Color(0xFFD3D3D3),
    "lightgreen" to Color(0xFF90EE90),
    "lightyellow" to Color(0xFFFFFFE0),
    "limegreen" to Color(0xFF32CD32),
    "mediumblue" to Color(0xFF0000CD),
    "mediumpurple" to Color(0xFF9370DB),
    "mediumseagreen" to Color(0xFF3CB371),
    "mediumvioletred" to Color(0xFFC71585),
    "mintcream" to Color(0xFFF5FFFA),
    "moccasin" to Color(0xFFFFE4B5),
    "palegreen" to Color(0xFF98FB98),
    "peru" to Color(0xFFCD853F),
    "plum" to Color(0xFFDDA0DD),
    "powderblue" to Color(0xFFB0E0E6),
    "royalblue" to Color(0xFF4169E1),
    "saddlebrown" to Color(0xFF8B4513),
    "seagreen" to Color(0xFF2E8B57),
    "sienna" to Color(0xFFA0522D),
    "skyblue" to Color(0xFF87CEEB),
    "slateblue" to Color(0xFF6A5ACD),
    "slategray" to Color(0xFF708090),
    "springgreen" to Color(0xFF00FF7F),
    "steelblue" to Color(0xFF4682B4),
    "tan" to Color(0xFFD2B48C),
    "thistle" to Color(0xFFD8BFD8),
    "tomato" to Color(0xFFFF6347),
    "turquoise" to Color(0xFF40E0D0),
    "wheat" to Color(0xFFF5DEB3),
    "yellowgreen" to Color(0xFF9ACD32),
    "transparent" to Color.Transparent,
)

/**
 * Renders [html] as rich text. Inline `<code>` spans are drawn as placeholders on a
 * rounded background; tapped links go to [onLinkClick], or are opened by the URI handler
 * when it is null.
 */
@Composable
fun RichHtmlText(
    html: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    isDarkTheme: Boolean = false,
    linkColor: Color = Color(0xFFFF8C00),
    onLinkClick: ((String) -> Unit)? = null,
) {
    val density = LocalDensity.current
    val uriHandler = LocalUriHandler.current
    // The measurer is remembered across recompositions and is used only by buildCodeSpans to size
    // each code placeholder.
    val textMeasurer = rememberTextMeasurer()
    // The code box background follows isDarkTheme and is a key of the inlineContent remember
    // below, so a theme switch rebuilds the placeholders without reparsing the HTML.
    val codeBackground = Color(if (isDarkTheme) 0xFF1B1814 else 0xFFEBEBEB)
    val codeStyle = remember(style) { style.copy(fontFamily = FontFamily.Monospace) }
    // Parsing runs again only when the markup or the link color changes; style and theme changes
    // reuse this result.
    val annotated = remember(html, linkColor) { parseHtmlToAnnotatedString(html, linkColor) }
    // Placeholder sizes depend on the monospace style and the density, so a change in either
    // remeasures them; a string with no CODE annotations comes back unchanged with an empty list.
    val (finalAnnotated, codeSpans) = remember(annotated, codeStyle, density) {
        buildCodeSpans(annotated, codeStyle, textMeasurer, density)
    }
    val inlineContent: Map<String, InlineTextContent> = remember(codeSpans, codeBackground, codeStyle) {
        // Plain text with no placeholder ids in finalAnnotated needs no InlineTextContent at all.
        if (codeSpans.isEmpty()) {
            emptyMap()
        } else {
            // Each id matches one appendInlineContent call in buildCodeSpans, and that key ties
            // the placeholder in the text to its drawing; TextCenter centres the box vertically on
            // the surrounding line.
            codeSpans.associate { info ->
                info.id to InlineTextContent(
                    Placeholder(info.width, info.height, PlaceholderVerticalAlign.TextCenter)
                ) { codeText ->
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(codeBackground, RoundedCornerShape(6.dp)),
                        contentAlignment = Alignment.Center,
                    ) {
                        // codeText is the alternate text passed to appendInlineContent, which is
                        // the code itself. It is drawn again with codeStyle inside the rounded box
                        // that fills the measured placeholder.
                        BasicText(codeText, style = codeStyle)
                    }
                }
            }
        }
    }
    // Holds the latest layout so the tap handler can map a pointer position to a character offset;
    // it stays null until the first layout pass.
    var layoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }

    BasicText(
        text = finalAnnotated,
        modifier = modifier.pointerInput(finalAnnotated) {
            // Keying pointerInput on finalAnnotated restarts the detector when the text changes,
            // so lookups never run against an older string.
            detectTapGestures { offset ->
                val layout = layoutResult ?: return@detectTapGestures
                val position = layout.getOffsetForPosition(offset)
                // The same start and end find any URL annotation whose range covers that one
                // character; if several overlap, only the first is used.
                val link = finalAnnotated.getStringAnnotations("URL", position, position).firstOrNull()
                if (link != null) {
                    // A handler supplied by the caller takes precedence and receives the href
                    // value as written in the markup.
                    if (onLinkClick != null) {
                        onLinkClick(link.item)
                    } else {
                        try {
                            // Any exception thrown while opening the URI, for example when no app
                            // accepts it, is caught and the tap has no further effect.
                            uriHandler.openUri(link.item)
                        } catch (_: Exception) {
                        }
                    }
                }
            }
        },
        style = style,
        onTextLayout = { layoutResult = it },
        inlineContent = inlineContent,
    )
}

/**
 * Replaces every `CODE` annotated range of [base] with an inline content placeholder sized
 * to the measured code text plus padding, and returns the new string with the span infos.
 */
private fun buildCodeSpans(
    base: AnnotatedString,
    codeStyle: TextStyle,
    textMeasurer: TextMeasurer,
    density: Density,
): Pair<AnnotatedString, List<CodeSpanInfo>> {
    // Annotations are gathered over the whole text and consumed in the returned order; cursor
    // marks how much of base has already been copied.
    val codeRanges = base.getStringAnnotations("CODE", 0, base.length)
    // Returning base itself lets the caller keep the same instance when there is no inline code.
    if (codeRanges.isEmpty()) return base to emptyList()

    val builder = AnnotatedString.Builder()
    val spans = mutableListOf<CodeSpanInfo>()
    // Padding is applied on both sides, so each placeholder is the measured text plus 8dp in width
    // and in height.
    val paddingPx = with(density) { 4.dp.toPx() }
    var cursor = 0
    codeRanges.forEachIndexed { index, range ->
        if (range.start == range.end) return@forEachIndexed
        if (range.start > cursor) {
            // Text between the previous code range and this one is copied with subSequence, so its
            // spans and annotations survive.
            builder.append(base.subSequence(cursor, range.start))
        }
        val codeText = base.text.substring(range.start, range.end)
        // The id only has to be unique within this string, and the forEachIndexed index ensures
        // that.
        val id = "code_$index"
        // Measuring with codeStyle, the caller's style with a monospace family, keeps the
        // placeholder the same size as the text drawn inside it.
        val measured = textMeasurer.measure(codeText, codeStyle)
        // Placeholder takes TextUnit, so pixel sizes become sp. At density 2 and font scale 1, a
        // 100 by 40 px measurement plus 8 px on each side gives 116 by 56 px, which is 58 by 28
        // sp.
        val widthSp = with(density) { (measured.size.width + 2 * paddingPx).toSp() }
        val heightSp = with(density) { (measured.size.height + 2 * paddingPx).toSp() }
        // The code range is replaced, not copied, so the spans base had there, such as the
        // parser's monospace style, are not carried into the result; the inline content draws the
        // text instead.
        builder.appendInlineContent(id, codeText)
        spans.add(CodeSpanInfo(id, codeText, widthSp, heightSp))
        // Moving the cursor to the end of the range makes the next iteration, or the tail copy
        // below, start right after the code.
        cursor = range.end
    }
    // Copies whatever follows the last code range and keeps its styles.
    if (cursor < base.length) {
        builder.append(base.subSequence(cursor, base.length))
    }
    return builder.toAnnotatedString() to spans
}

/**
 * Decodes common named entities and numeric (decimal and hex) character references.
 */
private fun decodeEntities(text: String): String {
    // Named entities are replaced by exact string matching, so only these lowercase spellings are
    // decoded and other names pass through unchanged. &amp; is decoded last, after every other
    // pass, so "&amp;lt;" ends as the literal text "&lt;" and is not turned into "<".
    val namedDecoded = text
        .replace("&lt;", "<")
        .replace("&gt;", ">")
        .replace("&quot;", "\"")
        .replace("&#39;", "'")
        .replace("&apos;", "'")
        .replace("&nbsp;", "\u00a0")
        .replace("&hellip;", "\u2026")
        .replace("&mdash;", "\u2014")
        .replace("&ndash;", "\u2013")
        .replace("&laquo;", "\u00ab")
        .replace("&raquo;", "\u00bb")
        .replace("&copy;", "\u00a9")
        .replace("&reg;", "\u00ae")
        .replace("&trade;", "\u2122")
    // A decimal reference is left as written when its number does not fit in an Int or is not a
    // valid code point; "&#65;" becomes "A".
    val decimalDecoded = Regex("&#(\\d+);").replace(namedDecoded) { match ->
        match.groupValues[1].toIntOrNull()?.let { codePointToString(it, match.value) } ?: match.value
    }
    // "&#x41;" becomes "A".
    return Regex("&#x([0-9A-Fa-f]+);").replace(decimalDecoded) { match ->
        codePointToString(match.groupValues[1].toInt(16), match.value)
    }.replace("&amp;", "&")
}

/**
 * Character.toChars returns a surrogate pair for code points above the Basic Multilingual Plane,
 * so the result can be two chars long; an invalid value returns the original reference text.
 */
private fun codePointToString(codePoint: Int, fallback: String): String =
    if (Character.isValidCodePoint(codePoint)) String(Character.toChars(codePoint)) else fallback

/**
 * Parse CSS color string into a Compose [Color].
 *
 * Handles: hex (#RGB, #RRGGBB, #ARGB, #AARRGGBB), rgb(), rgba(), and named colors.
 */
private fun parseCssColor(value: String): Color? {
    // Trimming and lower-casing first let " #FFF " and "RED" match the same branches as "#fff" and
    // "red".
    val v = value.trim().lowercase()
    when {
        // #hex
        v.startsWith("#") -> {
            val hex = v.substring(1)
            return try {
                // Only lengths 3, 4, 6 and 8 are accepted. Any other length gives null, and so
                // does a non-hex digit, through the catch below.
                when (hex.length) {
                    // Multiplying one hex digit by 17 repeats it, so "#f80" gives r = 15 * 17 =
                    // 255, g = 8 * 17 = 136 and b = 0.
                    3 -> {
                        // #rgb
                        val r = hex[0].digitToInt(16) * 17
                        val g = hex[1].digitToInt(16) * 17
                        val b = hex[2].digitToInt(16) * 17
                        Color(r, g, b)
                    }
                    // In the four-digit form the first digit is alpha, so "#8f00" is pure red with
                    // alpha 8 * 17 = 136.
                    4 -> {
                        // #argb
                        val r = hex[1].digitToInt(16) * 17
                        val g = hex[2].digitToInt(16) * 17
                        val b = hex[3].digitToInt(16) * 17
                        val a = hex[0].digitToInt(16) * 17
                        Color(r, g, b, a)
                    }
                    // Six digits carry no alpha, so the OR sets the top byte to FF: "#336699"
                    // becomes 0xFF336699, fully opaque.
                    6 -> {
                        // #rrggbb
                        val value = hex.toLong(16) or 0xFF000000L
                        Color(value)
                    }
                    // Eight digits are read alpha first, the ARGB layout that Color(Long) expects,
                    // so the value is passed through unchanged.
                    8 -> {
                        // #aarrggbb
                        Color(hex.toLong(16))
                    }
                    else -> null
                }
            } catch (_: Exception) { null }
        }
        // rgb(r, g, b)
        v.matches(Regex("^rgb\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*\\)$")) -> {
            // The regex is matched again to get the groups; the match in the condition above means
            // matchEntire is not null here, so the !! cannot fail.
            val m = Regex("^rgb\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*\\)$").matchEntire(v)
            val r = m!!.groupValues[1].toInt()
            val g = m.groupValues[2].toInt()
            val b = m.groupValues[3].toInt()
            // Channels are plain integers, so "rgb(10, 20, 30)" gives Color(10, 20, 30). Percent
            // values do not match the pattern and fall through to the named lookup, which returns
            // null for them.
            return Color(r, g, b)
        }
        // rgba(r, g, b, a)
        v.matches(Regex("^rgba\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*([\\d.]+)\\s*\\)$")) -> {
            val m = Regex("^rgba\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*([\\d.]+)\\s*\\)$").matchEntire(v)
            val r = m!!.groupValues[1].toInt()
            val g = m.groupValues[2].toInt()
            val b = m.groupValues[3].toInt()
            // Alpha is written as a fraction and scaled to 0..255 with truncation, so "0.5" gives
            // 127.
            val a = (m.groupValues[4].toFloat() * 255).toInt()
            return Color(r, g, b, a)
        }
        // Named color
        else -> return cssNamedColors[v]
    }
}

/**
 * Parse a CSS font-weight string into a Compose [FontWeight].
 */
private fun parseCssFontWeight(value: String): FontWeight? {
    // Keywords map to fixed weights; "bolder" and "lighter" become ExtraBold and Light, not
    // weights relative to the inherited one.
    return when (value.trim().lowercase()) {
        "bold" -> FontWeight.Bold
        "bolder" -> FontWeight.ExtraBold
        "normal" -> FontWeight.Normal
        "lighter" -> FontWeight.Light
        else -> {
            // Any other value is tried as a plain integer, so "600" gives FontWeight(600), while
            // "600px" or "semi-bold" give null.
            val numeric = value.trim().toIntOrNull()
            if (numeric != null) FontWeight(numeric) else null
        }
    }
}

/**
 * Parse a CSS font-style string into a Compose [FontStyle].
 */
private fun parseCssFontStyle(value: String): FontStyle? {
    // Oblique has no separate Compose style and is shown as italic. Anything else, such as
    // "inherit", gives null, so no font style is set.
    return when (value.trim().lowercase()) {
        "italic", "oblique" -> FontStyle.Italic
        "normal" -> FontStyle.Normal
        else -> null
    }
}

/**
 * Parse a CSS text-decoration string into a Compose [TextDecoration].
 */
private fun parseCssTextDecoration(value: String): TextDecoration? {
    val v = value.trim().lowercase()
    return when {
        // Substring checks allow multi-word values: "underline dotted red" gives Underline, and
        // "underline line-through" gives both lines combined.
        v.contains("underline") && v.contains("line-through") ->
            TextDecoration.combine(listOf(TextDecoration.Underline, TextDecoration.LineThrough))
        v.contains("underline") -> TextDecoration.Underline
        v.contains("line-through") -> TextDecoration.LineThrough
        // Only the exact value "none" clears decoration; an unknown value returns null and leaves
        // the inherited decoration in place.
        v == "none" -> TextDecoration.None
        else -> null
    }
}

/**
 * Parse a CSS `style` attribute string into a map of property-value pairs.
 *
 * Example: `"color: red; font-size: 14px; font-weight: bold"` →
 * `{"color" to "red", "font-size" to "14px", "font-weight" to "bold"}`
 */
private fun parseCssStyle(css: String): Map<String, String> {
    // Splitting on ';' and then at the first ':' keeps any later colons inside the value, so
    // "background: url(a:b)" yields "url(a:b)".
    return css.split(';')
        .mapNotNull { declaration ->
            val colonIdx = declaration.indexOf(':')
            // A declaration without a colon is dropped, and so is the empty piece after a trailing
            // ';'.
            if (colonIdx == -1) return@mapNotNull null
            val key = declaration.substring(0, colonIdx).trim().lowercase()
            val value = declaration.substring(colonIdx + 1).trim()
            // Keys are lower-cased and values keep their case. When a property repeats, toMap
            // keeps the last one, so "color: red; color: blue" gives blue.
            if (key.isEmpty() || value.isEmpty()) null else key to value
        }
        .toMap()
}

/**
 * Build a [SpanStyle] from HTML `<font>` and `<span>` attributes,
 * parsing the `style` attribute for CSS properties and falling back to the `color` attribute.
 *
 * Returns null if no relevant CSS properties were found.
 */
private fun buildSpanStyleFromAttrs(attrs: Map<String, String>): SpanStyle? {
    // The CSS color property wins over the legacy color attribute when both are present, and
    // background-color wins over the background shorthand. The shorthand is parsed only as a
    // single color value.
    val styleAttr = attrs["style"]
    // Without a style attribute, only the color attribute can contribute.
    val cssProps = if (styleAttr != null) parseCssStyle(styleAttr) else emptyMap()

    // Color
    val color = (cssProps["color"] ?: attrs["color"])?.let { parseCssColor(it) }

    // Background color
    val bgColor = (cssProps["background-color"] ?: cssProps["background"])?.let { parseCssColor(it) }

    // Font weight
    val fontWeight = cssProps["font-weight"]?.let { parseCssFontWeight(it) }

    // Font style
    val fontStyle = cssProps["font-style"]?.let { parseCssFontStyle(it) }

    // Text decoration
    val textDecoration = (cssProps["text-decoration"] ?: cssProps["text-decoration-line"])
        ?.let { parseCssTextDecoration(it) }

    // Only return a SpanStyle if we have at least one style property
    return if (color != null || bgColor != null || fontWeight != null || fontStyle != null || textDecoration != null) {
        // Colors that are not set use Color.Unspecified and the other fields stay null, so this
        // span overrides only what was found and inherits the rest from enclosing spans.
        SpanStyle(
            color = color ?: Color.Unspecified,
            background = bgColor ?: Color.Unspecified,
            fontWeight = fontWeight,
            fontStyle = fontStyle,
            textDecoration = textDecoration,
        )
    } else null
}

/**
 * Parses an HTML string into an [AnnotatedString] using [SpanStyle] for inline formatting.
 *
 * Unclosed tags are tolerated: closing a tag pops every frame opened after it.
 *
 * Supports: b, strong, i, em, u, ins, s, strike, del,
 * pre, code, mark, small, sup, sub,
 * h1-h6, p, div, section, article, header, footer, main, nav,
 * ul, ol, li, a, br, hr,
 * table, tbody, thead, tfoot, tr, td, th,
 * blockquote, figure, figcaption, address,
 * font (with color attribute or style CSS), span (with style CSS).
 *
 * @param html The raw HTML string.
 * @param linkColor Color applied to `<a>` links.
 * @return An [AnnotatedString] with applied [SpanStyle].
 */
fun parseHtmlToAnnotatedString(
    html: String,
    linkColor: Color = Color(0xFFFF8C00),
): AnnotatedString {
    // The builder grows in document order while the tokens are walked once. Every style or
    // annotation pushed here must be popped through popTag, so the builder's stack stays in step
    // with frames.
    val result = AnnotatedString.Builder()
    // One frame per tag that is open and not yet closed; each records the tag name, how many
    // builder pushes it made, and its block and list kind.
    val frames = mutableListOf<StyleFrame>()
    // listNestingStack and olCounterStack are pushed together on <ul>/<ol> and popped together on
    // their close, so the top of each belongs to the innermost list.
    val listNestingStack = mutableListOf<ListType>()
    val olCounterStack = mutableListOf<Int>()  // per-list counter, pushed by <ul>/<ol>, popped on their close
    // True when the next appended text would begin a line. It decides whether leading whitespace
    // is trimmed and whether block tags need a separating blank line. It starts true, so the
    // output never opens with blank lines.
    var atLineStart = true
    // While set, text tokens keep their newlines and spacing; closeBlockTag clears it when </pre>
    // is handled.
    var inPre = false

    // Reads the text by building an AnnotatedString from the builder on each call; the newline
    // helpers use it to inspect the tail.
    fun currentText(): String = result.toAnnotatedString().text

    // Makes the output end in a blank line. "abc" gains "\n\n", "abc\n" gains one more "\n", and
    // empty output or text already ending in a blank line is left alone.
    fun ensureBlankLine() {
        val text = currentText()
        if (text.isEmpty()) return
        if (text.endsWith("\n\n")) return
        if (text.endsWith('\n')) {
            result.append('\n')
        } else {
            result.append("\n\n")
        }
    }

    // Makes the output end with one newline without adding a blank line; empty output stays empty.
    fun ensureNewline() {
        val text = currentText()
        if (text.isEmpty()) return
        if (!text.endsWith('\n')) {
            result.append('\n')
        }
    }

    fun pushFrame(
        tag: String,
        spanStyle: SpanStyle? = null,
        extraAnnotation: Pair<String, String>? = null,
        isBlock: Boolean = false,
        listType: ListType = ListType.None,
    ) {
        // count is the number of builder pushes made for this frame, so popTag pops exactly that
        // many. An <a> with href pushes a style and a URL annotation and records 2.
        var count = 0
        if (spanStyle != null) {
            result.pushStyle(spanStyle)
            count++
        }
        if (extraAnnotation != null) {
            result.pushStringAnnotation(extraAnnotation.first, extraAnnotation.second)
            count++
        }
        frames.add(StyleFrame(tag, count, isBlock, listType))
    }

    // Searches from the top of the stack for the most recent frame with this tag, so nested tags
    // of the same name close the innermost one first.
    fun popTag(tag: String, onClose: () -> Unit = {}) {
        var foundIdx = -1
        val iterator = frames.listIterator(frames.size)
        while (iterator.hasPrevious()) {
            val f = iterator.previous()
            if (f.tag == tag) {
                foundIdx = iterator.nextIndex()
                break
            }
        }
        // A close tag with no matching open frame is ignored entirely, onClose included, so a
        // stray </p> adds no blank line.
        if (foundIdx == -1) return

        // subList is a view over frames, so it is copied before clear() empties it; the copy is
        // then used to pop the builder.
        val toRemove = frames.subList(foundIdx, frames.size).toList()
        frames.subList(foundIdx, frames.size).clear()

        // Frames above the matched one are closed as well. In "<b><i>x</b>", closing b also pops
        // the italic push, and a later "</i>" finds no frame and is ignored.
        for (f in toRemove.asReversed()) {
            repeat(f.popCount) { result.pop() }
        }
        // onClose runs once, after all pops
        onClose()
    }

    // Applies the spacing a closing tag needs. It runs only for the tag named in the close token,
    // and frames closed along with it get no spacing of their own. Each table cell ends with a
    // tab, so "<tr><td>a</td><td>b</td></tr>" becomes "a\tb\t" followed by a newline.
    fun closeBlockTag(tagName: String) {
        when (tagName) {
            "section", "article", "p", "div",
            "header", "footer", "nav", "main", "figure", "figcaption",
            "pre", "blockquote",
            "h1", "h2", "h3", "h4", "h5", "h6" -> {
                // Closing a block leaves a blank line after it, and the next text starts a fresh
                // line.
                ensureBlankLine()
                atLineStart = true
                // Leaving pre mode here means text after </pre> is whitespace-collapsed again.
                if (tagName == "pre") inPre = false
            }
            "li", "tr" -> {
                // List items and table rows end on their own line without an extra blank line.
                ensureNewline()
                atLineStart = true
            }
            "ul", "ol" -> {
                // Use removeLastOrNull to safely handle mismatched </ul> or </ol>
                listNestingStack.removeLastOrNull()
                // Popping the counter along with the list type returns numbering to the enclosing
                // list, so an outer <ol> resumes where it left off.
                olCounterStack.removeLastOrNull()
                ensureNewline()
                atLineStart = true
            }
            "td", "th" -> result.append("\t")
        }
    }

    // Tokens are produced up front. The loop never looks back at earlier tokens and keeps all
    // context in frames, the list stacks, atLineStart and inPre.
    val tokens = tokenize(html)

    for (token in tokens) {
        when (token) {
            is HtmlToken.Text -> {
                // Text is dropped while any script, style or title frame is open, even when other
                // tags are nested inside it.
                if (frames.any { it.tag == "script" || it.tag == "style" || it.tag == "title" }) continue
                // Entities are decoded before whitespace is collapsed. The decoded no-break space
                // is not matched by \s, so &nbsp; survives as visible spacing.
                val text = decodeEntities(token.value)

                // Outside <pre>: replace newlines with spaces and collapse whitespace runs to one space
                val compressed = if (inPre) {
                    // Inside pre, text is kept exactly as decoded, newlines included.
                    text
                } else {
                    // "  hello\n   world " becomes "hello world " at the start of a line and "
                    // hello world " in mid-line.
                    text.replace('\n', ' ').replace(Regex("\\s+"), " ")
                        .let { if (atLineStart) it.trimStart() else it }
                }

                // A lone space at the start of a line is formatting whitespace and is skipped.
                if (compressed == " " && atLineStart) {
                    // skipped
                } else {
                    // Outside pre, whitespace-only text is dropped unless it is a single space in mid-line.
                    // Inside pre, a whitespace-only token such as "\n  " is kept.
                    if (inPre || compressed.isNotBlank() || (!atLineStart && compressed == " ")) {
                        // Any appended text, even a single space, means the line now has content.
                        result.append(compressed)
                        atLineStart = false
                    }
                }
            }
            is HtmlToken.OpenTag -> {
                val tag = token.name
                val attrs = token.attrs

                // Each branch adds exactly one frame, styled or not, so every matching close tag
                // has something to pop. Void and self-closing tags never reach this branch.
                when (tag) {
                    // Invisible / metadata tags
                    "script", "style", "link", "meta", "head", "title",
                    "body", "html", "noscript", "base", "template" -> {
                        // These tags get a frame with no style so their close tags match. Text inside
                        // script, style and title is skipped; other text is appended as ordinary text.
                        frames.add(StyleFrame(tag))
                    }

                    // Block-level containers
                    "p", "div", "section", "article", "header",
                    "footer", "main", "nav", "address", "figure", "figcaption",
                    "blockquote" -> {
                        // A block opened at line start adds no spacing, so nested containers such
                        // as "<div><p>" do not stack blank lines; text in mid-line is separated by
                        // a blank line.
                        if (!atLineStart) {
                            ensureBlankLine()
                            atLineStart = true
                        }
                        // The frame pushes nothing onto the builder; its popCount of 0 and block
                        // flag serve only nesting and close handling.
                        frames.add(StyleFrame(tag, 0, true))
                    }

                    // Bold
                    "b", "strong" -> {
                        pushFrame(tag, spanStyle = SpanStyle(fontWeight = FontWeight.Bold))
                    }

                    // Italic
                    "i", "em" -> {
                        pushFrame(tag, spanStyle = SpanStyle(fontStyle = FontStyle.Italic))
                    }

                    // Underline
                    "u", "ins" -> {
                        pushFrame(tag, spanStyle = SpanStyle(textDecoration = TextDecoration.Underline))
                    }

                    // Strikethrough
                    "s", "strike", "del" -> {
                        pushFrame(tag, spanStyle = SpanStyle(textDecoration = TextDecoration.LineThrough))
                    }

                    // Code
                    "code" -> {
                        // The CODE annotation has an empty value and only marks the range;
                        // buildCodeSpans later replaces each such range with a placeholder box.
                        pushFrame(
                            tag,
                            spanStyle = SpanStyle(fontFamily = FontFamily.Monospace),
                            extraAnnotation = "CODE" to "",
                        )
                    }

                    // Preformatted code block
                    "pre" -> {
                        // Unlike other blocks, pre asks for a blank line even at line start;
                        // ensureBlankLine still adds nothing to empty output or to output that
                        // already ends in a blank line.
                        ensureBlankLine()
                        atLineStart = true
                        inPre = true
                        pushFrame(
                            tag,
                            spanStyle = SpanStyle(fontFamily = FontFamily.Monospace),
                            isBlock = true,
                        )
                    }

                    // Inline: small text
                    "small" -> {
                        pushFrame(tag, spanStyle = SpanStyle(fontSize = 0.8.em))
                    }

                    // Inline: subscript / superscript
                    "sup" -> {
                        pushFrame(
                            tag,
                            spanStyle = SpanStyle(
                                baselineShift = BaselineShift.Superscript,
                                fontSize = 0.75.em,
                            ),
                        )
                    }
                    "sub" -> {
                        pushFrame(
                            tag,
                            spanStyle = SpanStyle(
                                baselineShift = BaselineShift.Subscript,
                                fontSize = 0.75.em,
                            ),
                        )
                    }

                    // Lists
                    "ul" -> {
                        // An unordered list also gets a counter slot, so olCounterStack keeps the
                        // same depth as listNestingStack and closing either kind pops both.
                        ensureNewline()
                        atLineStart = true
                        listNestingStack.add(ListType.Unordered)
                        olCounterStack.add(0)
                        frames.add(StyleFrame(tag, 0, true, listType = ListType.Unordered))
                    }
                    "ol" -> {
                        ensureNewline()
                        atLineStart = true
                        // The counter holds the number before the next item. "<ol start=\"5\">"
                        // stores 4, so the first item reads "5.", and a missing or non-numeric
                        // start counts from 1.
                        val startAttr = attrs["start"]
                        val startNum = startAttr?.toIntOrNull() ?: 1
                        listNestingStack.add(ListType.Ordered)
                        olCounterStack.add(startNum - 1)
                        frames.add(StyleFrame(tag, 0, true, listType = ListType.Ordered))
                    }
                    "li" -> {
                        // Each item starts on a new line, even when the previous <li> was never
                        // closed. atLineStart becomes false because the marker appended below
                        // counts as line content, so leading spaces in the item text are not
                        // trimmed.
                        ensureNewline()
                        atLineStart = false
                        // Indentation is two spaces per open list, so an item of a list nested
                        // inside another gets four spaces; an <li> outside any list gets no indent
                        // and a bullet.
                        val indent = "  ".repeat(listNestingStack.size)
                        val listType = listNestingStack.lastOrNull()
                        if (listType == ListType.Ordered) {
                            // Incrementing the innermost counter numbers items 1, 2, 3 in order.
                            // The fallback to 0 would apply only to an empty counter stack, which
                            // the paired pushes and pops never leave under an open <ol>.
                            val n = (olCounterStack.lastOrNull() ?: 0) + 1
                            if (olCounterStack.isNotEmpty()) {
                                olCounterStack[olCounterStack.lastIndex] = n
                            }
                            result.append("$indent$n. ")
                        } else {
                            result.append("$indent\u2022 ")
                        }
                        // The frame makes </li> end the item with a newline; an item left unclosed
                        // is closed by the next </ul> or </ol>, whose newline handling covers it.
                        frames.add(StyleFrame(tag, 0, true))
                    }

                    // Tables
                    "table" -> {
                        // Table, section and row tags only force a new line; cells are separated
                        // by the tab added when a cell closes.
                        ensureNewline()
                        atLineStart = true
                        frames.add(StyleFrame(tag, 0, true))
                    }
                    "tbody", "thead", "tfoot" -> {
                        ensureNewline()
                        atLineStart = true
                        frames.add(StyleFrame(tag, 0, true))
                    }
                    "tr" -> {
                        ensureNewline()
                        atLineStart = true
                        frames.add(StyleFrame(tag, 0, true))
                    }
                    "td", "th" -> {
                        // Cells open inline, so consecutive cells stay on their row's line.
                        frames.add(StyleFrame(tag))
                    }

                    // Headings — bold + EM-based size + blank line
                    "h1", "h2", "h3", "h4", "h5", "h6" -> {
                        ensureBlankLine()
                        atLineStart = true
                        // The second character of the tag is the level, so "h3" gives 3; the match
                        // arm admits only h1 to h6.
                        val level = tag[1].digitToInt()
                        // Sizes are in em, so an h1 is twice the base size; level 6 falls to the
                        // else branch.
                        val headingEm = when (level) {
                            1 -> 2.0
                            2 -> 1.5
                            3 -> 1.17
                            4 -> 1.12
                            5 -> 0.83
                            else -> 0.75
                        }
                        pushFrame(
                            tag,
                            spanStyle = SpanStyle(
                                fontSize = headingEm.em,
                                fontWeight = FontWeight.Bold,
                            ),
                            isBlock = true,
                        )
                    }

                    // Link
                    "a" -> {
                        // Without href, only the link style is pushed. The text looks like a link
                        // but carries no URL annotation, so RichHtmlText's tap handler finds
                        // nothing to open.
                        val href = attrs["href"]
                        pushFrame(
                            tag,
                            spanStyle = SpanStyle(
                                color = linkColor,
                                textDecoration = TextDecoration.Underline,
                            ),
                            extraAnnotation = href?.let { "URL" to it },
                        )
                    }

                    // Highlighted text: mark
                    "mark" -> {
                        pushFrame(
                            tag,
                            spanStyle = SpanStyle(
                                background = Color.Yellow,
                            ),
                        )
                    }

                    // Font element with color attribute or style CSS
                    "font" -> {
                        // When the attributes give no usable style, a plain frame is still added,
                        // so </font> matches this tag and not an outer font frame.
                        val fontSpan = buildSpanStyleFromAttrs(attrs)
                        if (fontSpan != null) {
                            pushFrame(tag, spanStyle = fontSpan)
                        } else {
                            frames.add(StyleFrame(tag))
                        }
                    }

                    // Span element with style CSS
                    "span" -> {
                        // A span with no style attribute, or with only unrecognised properties,
                        // becomes an unstyled frame, as with font.
                        val spanStyle = buildSpanStyleFromAttrs(attrs)
                        if (spanStyle != null) {
                            pushFrame(tag, spanStyle = spanStyle)
                        } else {
                            frames.add(StyleFrame(tag))
                        }
                    }

                    // Unknown tags — track for correct nesting
                    else -> {
                        // Tags such as <abbr> get a frame, so their close tag also closes any
                        // inline style opened inside them.
                        frames.add(StyleFrame(tag))
                    }
                }
            }
            is HtmlToken.CloseTag -> {
                val tag = token.name
                // closeBlockTag runs only when popTag has found a matching frame.
                popTag(tag) { closeBlockTag(tag) }
            }
            is HtmlToken.SelfCloseTag -> {
                // Only br and hr produce output; other void or self-closing tags, such as img or a
                // self-closed <p/>, are dropped.
                when (token.name) {
                    "br" -> {
                        result.append('\n')
                        // A br always adds a newline, even at line start, so consecutive <br> tags
                        // make blank lines.
                        atLineStart = true
                    }
                    "hr" -> {
                        // The rule goes on its own line and is followed by a newline, so the next
                        // text starts below it.
                        ensureNewline()
                        result.append("\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500")
                        result.append('\n')
                        atLineStart = true
                    }
                }
            }
        }
    }

    // Trailing whitespace left by closing blocks is cut; subSequence keeps the spans and
    // annotations that fall within the kept text.
    return result.toAnnotatedString().let { annotated ->
        val trimmed = annotated.text.trimEnd()
        // When nothing was trimmed, the built string is returned as is.
        if (trimmed.length == annotated.text.length) annotated
        else annotated.subSequence(0, trimmed.length)
    }
}

/**
 * Splits the inside of a tag into its lower-cased name and its attributes.
 * Attributes without a value map to their own name.
 */
private fun parseTagContent(content: String): Pair<String, Map<String, String>> {
    // The name ends at the first space, tab, carriage return or newline, so "a href=x" gives "a"
    // and the rest is scanned for attributes.
    val trimmed = content.trim()
    val nameEnd = trimmed.indexOfFirst { it == ' ' || it == '\t' || it == '\n' || it == '\r' }
    val tagName = (if (nameEnd == -1) trimmed else trimmed.substring(0, nameEnd)).lowercase()
    // A tag with no whitespace, such as "b", has no attributes.
    if (nameEnd == -1) return tagName to emptyMap()

    val attrs = mutableMapOf<String, String>()
    // Each match is a name of word characters, colons, dots or hyphens, optionally followed by =
    // and a double-quoted, single-quoted or unquoted value.
    val attrRegex = Regex("([\\w:.-]+)(?:\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]*)))?")
    for (match in attrRegex.findAll(trimmed.substring(nameEnd))) {
        // Attribute names are lower-cased and values keep their case; a repeated name keeps its
        // last value.
        val key = match.groupValues[1].lowercase()
        // The first non-empty group wins; a bare attribute such as disabled leaves all three empty
        // and maps to "disabled".
        val value = match.groupValues[2].ifEmpty {
            match.groupValues[3].ifEmpty {
                match.groupValues[4].ifEmpty { key }
            }
        }
        attrs[key] = value
    }
    return tagName to attrs
}

/**
 * Splits [html] into text, open, close and self-closing tag tokens.
 * Comments, doctypes and processing instructions are dropped; an unterminated tag
 * is kept as text.
 */
private fun tokenize(html: String): List<HtmlToken> {
    val tokens = mutableListOf<HtmlToken>()
    val length = html.length
    var pos = 0
    // pos always points at the start of the next unread token; each pass consumes either a run of
    // text up to '<' or a whole tag up to '>'.
    while (pos < length) {
        var next: Int
        if (html[pos] != '<') {
            // A text run ends at the next '<' or at the end of input and is stored undecoded for
            // the parser.
            next = html.indexOf('<', pos)
            val text = if (next == -1) html.substring(pos) else html.substring(pos, next)
            if (text.isNotEmpty()) {
                tokens.add(HtmlToken.Text(text))
            }
            if (next == -1) {
                pos = length
                continue
            }
        } else {
            // A tag ends at the first '>' after its '<'.
            next = html.indexOf('>', pos)
            if (next == -1) {
                // A '<' with no later '>' turns the rest of the input into one text token and ends
                // tokenizing.
                tokens.add(HtmlToken.Text(html.substring(pos)))
                return tokens
            }
            // content is the inside of the brackets, so "<a href='x'>" gives "a href='x'"; content
            // beginning with '!' or '?' produces no token.
            val content = html.substring(pos + 1, next).trim()
            // next now points past '>', so the shared pos = next below resumes after the tag.
            next++
            if (!content.startsWith('!') && !content.startsWith('?')) {
                if (content.startsWith('/')) {
                    // Only letters, digits and hyphens after the slash are kept, so "</div >" and
                    // "</DIV>" both give "div"; an empty name produces no token.
                    val name = content.drop(1).trim()
                        .takeWhile { it.isLetterOrDigit() || it == '-' }
                        .lowercase()
                    if (name.isNotEmpty()) {
                        tokens.add(HtmlToken.CloseTag(name))
                    }
                } else if (content.endsWith('/')) {
                    // A trailing slash marks a self-closing tag; "br/" and "img src=x /" are
                    // parsed without the slash.
                    val (name, attrs) = parseTagContent(content.dropLast(1))
                    tokens.add(HtmlToken.SelfCloseTag(name, attrs))
                } else {
                    val (name, attrs) = parseTagContent(content)
                    // Void elements written without a slash are still emitted as self-closing, so
                    // they never open a frame.
                    if (name in voidElements) {
                        tokens.add(HtmlToken.SelfCloseTag(name, attrs))
                    } else {
                        tokens.add(HtmlToken.OpenTag(name, attrs))
                    }
                }
            }
        }
        // After a text run, next is the index of '<', which starts the next tag.
        pos = next
    }
    return tokens
}
