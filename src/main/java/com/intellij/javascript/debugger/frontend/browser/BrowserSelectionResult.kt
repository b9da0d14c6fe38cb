/*
 * Either a cancelled choice or a chosen browser plus whether to save it.
 */
package com.intellij.javascript.debugger.frontend.browser

import com.intellij.ide.browsers.WebBrowser

sealed class BrowserSelectionResult {
  object Cancelled : BrowserSelectionResult()

  class Selected(val browser: WebBrowser, val saveInRunConfiguration: Boolean) : BrowserSelectionResult()
}
