/*
 * Launchers are registered in EP.extensionList and say through isSupported which browsers they can
 * start. runBrowserSession hands a CdpTransport to onConnected and returns when the session ends,
 * possibly without ever connecting, as the test's silent launcher does.
 */
package com.intellij.javascript.debugger.common.browser

import com.intellij.ide.browsers.WebBrowser
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.platform.debugger.impl.rpc.XDebugSessionId

interface BrowserLauncher {
  fun isSupported(browser: WebBrowser): Boolean

  // Keeps the browser running while onConnected runs.
  suspend fun runBrowserSession(
    project: Project, runConfigurationId: String, xDebugSessionId: XDebugSessionId, browser: WebBrowser,
    url: String?, useTemporaryUserDataDir: Boolean, onConnected: suspend (CdpTransport) -> Unit,
  )

  companion object {
    val EP = ExtensionPointName<BrowserLauncher>("com.intellij.javascript.debugger.browserLauncher")
  }
}
