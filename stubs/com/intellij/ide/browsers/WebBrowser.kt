// Stand-in for the IDE platform's browser setting.
package com.intellij.ide.browsers

import java.awt.image.BufferedImage
import java.util.UUID
import javax.swing.ImageIcon

class WebBrowser(val id: UUID, val name: String, val family: BrowserFamily, val path: String, val parameters: List<String>) {
  val icon = ImageIcon(BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB))
}
