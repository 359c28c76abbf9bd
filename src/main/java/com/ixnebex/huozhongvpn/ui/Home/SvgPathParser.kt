/*
 * Parses an SVG path string into a Compose Path and a bounding box whose center is a point placed
 * inside the largest closed shape where possible. tokenize splits the string into command letters
 * and numbers, and parsePath walks those tokens once. In that pass it draws the Path, widens the
 * overall bounds and collects points per subpath, flushing them into segments whenever closePath
 * runs. The segment with the largest bounding-box area then goes to findPointInsidePolygon, which
 * tests candidate points with isPointInPolygon. Only M, m, L, l, H, h, V, v, Z and z are
 * interpreted.
 */
package com.ixnebex.huozhongvpn.ui.Home

import androidx.compose.ui.graphics.Path

/**
 * SVG路径解析器
 * 用于解析SVG路径并计算区域中心点
 */
object SvgPathParser {

    /**
     * 路径段数据结构
     */
    data class PathSegment(
        val points: List<Pair<Float, Float>>,
        val bounds: RegionBounds
    )

    /**
     * 解析SVG路径字符串
     * @param pathData SVG路径的d属性值
     * @return 路径对象和其边界信息
     */
    fun parsePath(pathData: String): Pair<Path, RegionBounds> {
        val path = Path()
        val tokens = tokenize(pathData)
        val segments = mutableListOf<PathSegment>()
        /**
         * Vertices of the subpath being read; closePath copies them into segments and empties this
         * list.
         */
        val currentSegmentPoints = mutableListOf<Pair<Float, Float>>()

        // 用于计算边界框
        var minX = Float.MAX_VALUE
        /**
         * Extremes start inverted so the first point sets both ends; with no points they stay and
         * the fallback center works out to (MAX + -MAX) / 2 = 0.
         */
        var maxX = -Float.MAX_VALUE
        var minY = Float.MAX_VALUE
        var maxY = -Float.MAX_VALUE

        var currentY = 0f
        var i = 0
        var currentX = 0f
        /**
         * Remembered so that Z/z can return the current point to where the subpath began.
         */
        var subpathStartX = 0f
        var subpathStartY = 0f

        // 更新边界值
        fun updateBounds(x: Float, y: Float) {
            if (x < minX) minX = x
            if (x > maxX) maxX = x
            if (y < minY) minY = y
            if (y > maxY) maxY = y
        }

        // 关闭当前路径段
        fun closePath() {
            // The empty check means repeated z or the final closePath call after a trailing z adds
            // no segment.
            if (currentSegmentPoints.isNotEmpty()) {
                val segMinX = currentSegmentPoints.minOf { it.first }
                val segMaxX = currentSegmentPoints.maxOf { it.first }
                val segMinY = currentSegmentPoints.minOf { it.second }
                val segMaxY = currentSegmentPoints.maxOf { it.second }
                val segmentBounds = RegionBounds(
                    minX = segMinX,
                    maxX = segMaxX,
                    minY = segMinY,
                    maxY = segMaxY,
                    centerX = (segMinX + segMaxX) / 2f,
                    centerY = (segMinY + segMaxY) / 2f
                )
                segments.add(PathSegment(
                    points = currentSegmentPoints.toList(),
                    bounds = segmentBounds
                ))
                // toList made a separate copy, so clearing here leaves the stored segment intact.
                currentSegmentPoints.clear()
            }
        }

        while (i < tokens.size) {
            // A missing argument makes tokens[++i] throw and a malformed number makes toFloat
            // throw. Either way the command is abandoned with i already past the tokens it
            // consumed, and parsing resumes.
            try {
                when (tokens[i]) {
                    "M" -> {
                        // 绝对移动
                        currentX = tokens[++i].toFloat()
                        currentY = tokens[++i].toFloat()
                        path.moveTo(currentX, currentY)
                        subpathStartX = currentX
                        subpathStartY = currentY
                        updateBounds(currentX, currentY)
                        // M does not flush the current segment, so points of a subpath not ended
                        // by z are merged with the following one.
                        currentSegmentPoints.add(Pair(currentX, currentY))
                    }
                    "m" -> {
                        // 相对移动
                        currentX += tokens[++i].toFloat()
                        currentY += tokens[++i].toFloat()
                        path.moveTo(currentX, currentY)
                        subpathStartX = currentX
                        subpathStartY = currentY
                        updateBounds(currentX, currentY)
                        currentSegmentPoints.add(Pair(currentX, currentY))
                    }
                    "L" -> {
                        // 绝对直线
                        currentX = tokens[++i].toFloat()
                        currentY = tokens[++i].toFloat()
                        path.lineTo(currentX, currentY)
                        updateBounds(currentX, currentY)
                        currentSegmentPoints.add(Pair(currentX, currentY))
                    }
                    "l" -> {
                        // 相对直线
                        currentX += tokens[++i].toFloat()
                        currentY += tokens[++i].toFloat()
                        path.lineTo(currentX, currentY)
                        updateBounds(currentX, currentY)
                        currentSegmentPoints.add(Pair(currentX, currentY))
                    }
                    "H" -> {
                        // 水平线命令
                        currentX = tokens[++i].toFloat()
                        path.lineTo(currentX, currentY)
                        updateBounds(currentX, currentY)
                        currentSegmentPoints.add(Pair(currentX, currentY))
                    }
                    "h" -> {
                        currentX += tokens[++i].toFloat()
                        path.lineTo(currentX, currentY)
                        updateBounds(currentX, currentY)
                        currentSegmentPoints.add(Pair(currentX, currentY))
                    }
                    "V" -> {
                        // 垂直线命令
                        currentY = tokens[++i].toFloat()
                        path.lineTo(currentX, currentY)
                        updateBounds(currentX, currentY)
                        currentSegmentPoints.add(Pair(currentX, currentY))
                    }
                    "v" -> {
                        currentY += tokens[++i].toFloat()
                        path.lineTo(currentX, currentY)
                        updateBounds(currentX, currentY)
                        currentSegmentPoints.add(Pair(currentX, currentY))
                    }
                    "Z", "z" -> {
                        // 关闭路径命令
                        path.close()
                        // After closing, the current point is the subpath start, so a following
                        // relative command is measured from there.
                        currentX = subpathStartX
                        currentY = subpathStartY
                        closePath()
                    }
                }
            } catch (e: Exception) {
                // 参数缺失或格式错误时跳过
            }
            // Each command reads only its own coordinates. Unhandled letters and any extra numbers
            // match no branch and are stepped over here.
            i++
        }

        // 关闭最后的路径段
        closePath()

        // 找到面积最大的路径段
        val mainSegment = segments.maxByOrNull {
            (it.bounds.maxX - it.bounds.minX) * (it.bounds.maxY - it.bounds.minY)
        }

        // 计算路径的中心点（使用多边形内点算法尽量保证在区域内）
        val centerPoint = if (mainSegment != null && mainSegment.points.isNotEmpty()) {
            // mainSegment has the largest bounding-box width times height, e.g. 10×4 = 40 beats
            // 6×6 = 36. On a tie the earlier segment wins.
            findPointInsidePolygon(mainSegment.points)
        } else {
            // 如果没有具体点，使用边界框中心
            Pair(
                (minX + maxX) / 2f,
                (minY + maxY) / 2f
            )
        }

        /**
         * min and max cover every point of every subpath, but the center comes from the main
         * segment, so it need not be the box midpoint.
         */
        val finalBounds = RegionBounds(
            minX = minX,
            maxX = maxX,
            minY = minY,
            maxY = maxY,
            centerX = centerPoint.first,
            centerY = centerPoint.second
        )

        return Pair(path, finalBounds)
    }

    /**
     * 将路径字符串拆分为命令字母和数字
     * 字母单独成为一个标记，'-' 开始一个新数字，逗号和空白分隔数字
     */
    private fun tokenize(pathData: String): List<String> {
        val tokens = mutableListOf<String>()
        val current = StringBuilder()

        // Example: "M10-5.5,3z" becomes M, 10, -5.5, 3, z. A letter inside a number such as 'e'
        // also becomes a separate token.
        for (char in pathData) {
            when {
                char.isLetter() -> {
                    if (current.isNotEmpty()) {
                        tokens.add(current.toString())
                        current.clear()
                    }
                    tokens.add(char.toString())
                }
                char == '-' -> {
                    if (current.isNotEmpty()) {
                        tokens.add(current.toString())
                        current.clear()
                    }
                    current.append(char)
                }
                char.isDigit() || char == '.' -> current.append(char)
                else -> {
                    if ((char == ',' || char.isWhitespace()) && current.isNotEmpty()) {
                        tokens.add(current.toString())
                        current.clear()
                    }
                }
            }
        }

        // Flushes a number that ends the string with no separator after it.
        if (current.isNotEmpty()) {
            tokens.add(current.toString())
        }

        return tokens
    }

    /**
     * 使用射线法判断点是否在多边形内部
     * @param x 点的x坐标
     * @param y 点的y坐标
     * @param polygon 多边形顶点列表
     * @return 点是否在多边形内部
     */
    private fun isPointInPolygon(x: Float, y: Float, polygon: List<Pair<Float, Float>>): Boolean {
        var inside = false
        // Ray casting: j trails i as the previous vertex, starting at the last one so the closing
        // edge back to vertex 0 is also tested.
        var j = polygon.size - 1

        for (i in polygon.indices) {
            val xi = polygon[i].first
            val yi = polygon[i].second
            val xj = polygon[j].first
            val yj = polygon[j].second

            // The first clause requires the edge to straddle the horizontal line through y, which
            // also rules out horizontal edges and their zero divisor. The second clause checks
            // whether the crossing lies right of x; an odd number of crossings leaves inside true.
            if (((yi > y) != (yj > y)) && (x < (xj - xi) * (y - yi) / (yj - yi) + xi)) {
                inside = !inside
            }
            j = i
        }

        return inside
    }

    /**
     * 找到多边形内部的一个点
     * 优先使用几何中心，如果不在内部则尝试其他点
     * @param polygon 多边形顶点列表
     * @return 尽量在多边形内部的点坐标
     */
    private fun findPointInsidePolygon(polygon: List<Pair<Float, Float>>): Pair<Float, Float> {
        // Fewer than 3 vertices cannot enclose anything, so the plain mean is returned; the caller
        // never passes an empty list.
        if (polygon.size < 3) {
            // 如果点数太少，返回算术平均
            return Pair(
                polygon.map { it.first }.average().toFloat(),
                polygon.map { it.second }.average().toFloat()
            )
        }

        // 1. 首先尝试多边形的算术平均中心
        val centerX = polygon.map { it.first }.average().toFloat()
        val centerY = polygon.map { it.second }.average().toFloat()

        // The vertex mean can fall outside a concave shape such as a C, which is what the grid
        // search below handles.
        if (isPointInPolygon(centerX, centerY, polygon)) {
            return Pair(centerX, centerY)
        }

        // 2. 如果算术中心不在内部，尝试寻找一个更好的点
        // 采用网格搜索法在包围盒内寻找内点
        val minX = polygon.minOf { it.first }
        val maxX = polygon.maxOf { it.first }
        val minY = polygon.minOf { it.second }
        val maxY = polygon.maxOf { it.second }

        // 网格搜索的点数
        val gridSize = 20
        // With gridSize 20 the loops sample 21×21 points including both box edges. A zero-width or
        // zero-height box gives step 0, so every sample on that axis lands on the same line.
        val stepX = (maxX - minX) / gridSize
        val stepY = (maxY - minY) / gridSize

        // If no grid sample is inside, the vertex mean is returned even though it lies outside.
        var bestPoint = Pair(centerX, centerY)
        var minDistance = Float.MAX_VALUE // 距离中心的距离最小的点

        for (i in 0..gridSize) {
            for (j in 0..gridSize) {
                val x = minX + i * stepX
                val y = minY + j * stepY

                if (isPointInPolygon(x, y, polygon)) {
                    // 计算到中心的距离
                    val distance = (x - centerX) * (x - centerX) + (y - centerY) * (y - centerY)
                    if (distance < minDistance) {
                        minDistance = distance
                        bestPoint = Pair(x, y)
                    }
                }
            }
        }

        return bestPoint
    }

}
