/*
 * Resumes the suspended browser-selection coroutine with the chosen browser, always asking for it
 * to be saved in the run configuration.
 */
package com.intellij.javascript.debugger.frontend.browser

import com.intellij.ide.browsers.WebBrowser
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class BrowserSelectionChosenRunnable(private val cont: CancellableContinuation<BrowserSelectionResult>, private val selectedValue: WebBrowser) : Runnable {
  override fun run() {
    cont.resume(BrowserSelectionResult.Selected(selectedValue, true))
  }
}
