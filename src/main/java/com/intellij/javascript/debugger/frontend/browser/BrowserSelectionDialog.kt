/*
 * Finds the browser for a debug session: a browser already registered under the given UUID is
 * returned at once. Otherwise the user picks a Chrome-family browser from a popup shown on the EDT
 * while the coroutine is suspended. One of two callbacks resumes it: the chosen-item runnable with
 * Selected, or the close listener with Cancelled. A cancelled popup becomes
 * SessionCancelledException, and a kept choice is written to the current run configuration.
 */
package com.intellij.javascript.debugger.frontend.browser

import com.intellij.ide.browsers.BrowserFamily
import com.intellij.ide.browsers.WebBrowser
import com.intellij.ide.browsers.WebBrowserManager
import com.intellij.javascript.debugger.common.browser.SessionCancelledException
import com.intellij.javascript.debugger.common.browser.WebBrowserId
import com.intellij.javascript.debugger.common.rpc.JSDebuggerRunConfigurationApi
import com.intellij.javascript.debugger.frontend.messages.JavascriptDebuggerFrontendBundle
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.PopupStep
import com.intellij.openapi.ui.popup.util.BaseListPopupStep
import com.intellij.platform.debugger.impl.rpc.XDebugSessionId
import com.intellij.ui.popup.list.ListPopupImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.util.UUID
import javax.swing.Icon

suspend fun findOrSelectBrowser(project: Project, sessionId: XDebugSessionId, browserId: UUID): WebBrowser {
  // Lookup is by string id, so the UUID is converted first; a match skips the popup entirely.
  WebBrowserManager.getInstance().findBrowserById(browserId.toString())?.let { return it }

  when (val selectionResult = selectClientWebBrowser(project)) {
    BrowserSelectionResult.Cancelled -> {
      throw SessionCancelledException("Cancelled by the user")
    }
    is BrowserSelectionResult.Selected -> {
      // Popup selections always set this flag to true, so a picked browser is stored for later
      // runs of the same configuration.
      if (selectionResult.saveInRunConfiguration) {
        JSDebuggerRunConfigurationApi.getInstance().setBrowserInCurrentRunConfiguration(sessionId, WebBrowserId(selectionResult.browser.id))
      }
      return selectionResult.browser
    }
  }
}

private suspend fun selectClientWebBrowser(
  project: Project,
  family: BrowserFamily = BrowserFamily.CHROME
): BrowserSelectionResult {
  val browsers = WebBrowserManager.getInstance().getBrowsers { it.family == family }

  // The popup must be built and shown on the EDT; the browser list is read before the switch.
  return withContext(Dispatchers.EDT) {
    // The coroutine is resumed either by choosing a browser or by closing the popup.
    suspendCancellableCoroutine { cont ->
      val popup = object : ListPopupImpl(project,
                                         object : BaseListPopupStep<WebBrowser>(JavascriptDebuggerFrontendBundle.message("popup.title.select.browser.to.debug"), browsers) {
                                           override fun getTextFor(value: WebBrowser): String = value.name

                                           override fun getIconFor(value: WebBrowser): Icon = value.icon

                                           // doFinalStep closes the popup and then runs the
                                           // runnable, which resumes the continuation; finalChoice
                                           // is ignored.
                                           override fun onChosen(selectedValue: WebBrowser, finalChoice: Boolean): PopupStep<*>? =
                                             doFinalStep(BrowserSelectionChosenRunnable(cont, selectedValue))
                                         }) {}
      popup.setAdText("")
      popup.addListener(BrowserSelectionPopupListener(cont))
      // Cancelling the caller closes the popup, and the listener then skips the inactive
      // continuation.
      cont.invokeOnCancellation { popup.cancel() }

      popup.showCenteredInCurrentWindow(project)
    }
  }
}
