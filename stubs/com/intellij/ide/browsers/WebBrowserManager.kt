// Stand-in for the IDE platform's browser settings.
package com.intellij.ide.browsers

class WebBrowserManager {
  /**
   * Starts empty here, unlike the platform's predefined browsers.
   */
  val browsers = mutableListOf<WebBrowser>()

  fun findBrowserById(id: String) = browsers.firstOrNull { it.id.toString() == id }

  fun getBrowsers(condition: (WebBrowser) -> Boolean) = browsers.filter(condition)

  companion object {
    private val instance = WebBrowserManager()

    fun getInstance() = instance
  }
}
