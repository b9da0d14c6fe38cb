/*
 * Turns a popup closed without a choice into a Cancelled result. Closes that follow coroutine
 * cancellation are skipped because the continuation is then no longer active.
 */
package com.intellij.javascript.debugger.frontend.browser

import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class BrowserSelectionPopupListener(private val cont: CancellableContinuation<BrowserSelectionResult>) : JBPopupListener {
  override fun onClosed(event: LightweightWindowEvent) {
    if (!event.isOk && cont.isActive) {
      cont.resume(BrowserSelectionResult.Cancelled)
    }
  }
}
