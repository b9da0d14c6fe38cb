/*
 * Registers three browsers and the Chrome launcher in shared static lists, then picks a browser by
 * the UUID in the first argument (random when absent), launches a session with the second argument
 * or null, prints the browser, the saved id and the transport, and stops the session. Registration
 * must come first, because picking and launching read those lists.
 */
package com.intellij.javascript.debugger.example

import com.intellij.ide.browsers.BrowserFamily
import com.intellij.ide.browsers.WebBrowser
import com.intellij.ide.browsers.WebBrowserManager
import com.intellij.javascript.debugger.backend.BackendRunConfigurationApi
import com.intellij.javascript.debugger.common.browser.BrowserLauncher
import com.intellij.javascript.debugger.common.browser.ChromeBrowserLauncher
import com.intellij.javascript.debugger.frontend.browser.FrontendBrowserDebugSessionManager
import com.intellij.javascript.debugger.frontend.browser.findOrSelectBrowser
import com.intellij.openapi.project.Project
import com.intellij.platform.debugger.impl.rpc.XDebugSessionId
import kotlinx.coroutines.runBlocking
import java.util.UUID

// The host's part, then the jobs.
fun main(args: Array<String>) = runBlocking {
  val chromium = listOf("--headless", "--no-sandbox")
  // Fixed ids let the first argument name one: 00000000-0000-0000-0000-000000000001 is "Chromium".
  WebBrowserManager.getInstance().browsers += listOf(
    WebBrowser(UUID(0, 1), "Chromium", BrowserFamily.CHROME, "chromium", chromium),
    WebBrowser(UUID(0, 2), "Chromium 2", BrowserFamily.CHROME, "chromium", chromium),
    WebBrowser(UUID(0, 3), "Firefox", BrowserFamily.FIREFOX, "firefox", listOf()),
  )
  BrowserLauncher.EP.extensionList += ChromeBrowserLauncher()
  val project = Project()
  val sessionId = XDebugSessionId("example")
  val manager = FrontendBrowserDebugSessionManager(this)
  // A malformed first argument makes fromString throw IllegalArgumentException.
  val browser = findOrSelectBrowser(project, sessionId, args.getOrNull(0)?.let(UUID::fromString) ?: UUID.randomUUID())
  println("Browser: ${browser.name}, saved: ${BackendRunConfigurationApi.browserIds[sessionId]}")
  println("Transport: ${manager.launchSession(project, "example", sessionId, browser, args.getOrNull(1), true)}")
  manager.stopSession(sessionId)
}
