/*
 * Defines a Compose shape whose top edge is a quadratic curve from the top-left to the top-right
 * corner, with straight sides and a straight bottom edge closing the outline.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class InnerRadiusShape(radius: Float) : Shape {
  private val radius: Float

  init {
    this.radius = radius
  }

  public override fun createOutline(
    size: Size,
    layoutDirection: LayoutDirection,
    density: Density,
  ): Outline {
    val path: Path = Path()

    path.moveTo(x = 0.0f, y = 0.0f)
    path.lineTo(x = 0.0f, y = 0.0f)

    // The control point sits at mid-width and y = radius, so for width 200 and radius 40 the
    // curve's midpoint is at (100, 20); a negative radius bows it above the bounds.
    path.quadraticTo(
        x1 = size.width / 2.0f,
        y1 = this.radius,
        x2 = size.width,
        y2 = 0.0f,
    )
    path.lineTo(
        x = size.width,
        y = size.height,
    )
    path.lineTo(x = 0.0f, y = size.height)
    path.close()

    return Outline.Generic(path)
  }
}
