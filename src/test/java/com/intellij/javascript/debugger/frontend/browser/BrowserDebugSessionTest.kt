/*
 * Drives selection and launch with real key presses and a real chromium process: select() starts
 * findOrSelectBrowser in the background, waits for a focused shown component and presses the key
 * with Robot. Browsers, launchers and saved ids live in static state shared by all tests, and the
 * launchers are registered once in the companion init.
 */
package com.intellij.javascript.debugger.frontend.browser

import com.intellij.ide.browsers.BrowserFamily
import com.intellij.ide.browsers.WebBrowser
import com.intellij.ide.browsers.WebBrowserManager
import com.intellij.javascript.debugger.backend.BackendRunConfigurationApi
import com.intellij.javascript.debugger.common.browser.BrowserLauncher
import com.intellij.javascript.debugger.common.browser.CdpTransport
import com.intellij.javascript.debugger.common.browser.ChromeBrowserLauncher
import com.intellij.javascript.debugger.common.browser.FailedToStartSessionException
import com.intellij.javascript.debugger.common.browser.SessionCancelledException
import com.intellij.javascript.debugger.common.browser.WebBrowserId
import com.intellij.openapi.project.Project
import com.intellij.platform.debugger.impl.rpc.XDebugSessionId
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Test
import java.awt.KeyboardFocusManager
import java.awt.Robot
import java.awt.event.KeyEvent
import java.net.ConnectException
import java.net.Socket
import java.net.URI
import java.util.UUID

class BrowserDebugSessionTest {
  private val sessionId = XDebugSessionId("test")
  private val chromium = browser(BrowserFamily.CHROME, "chromium", "--headless", "--no-sandbox")

  private fun browser(family: BrowserFamily, path: String, vararg parameters: String) = WebBrowser(UUID.randomUUID(), path, family, path, parameters.toList())

  // Presses the key in the popup, as a user would.
  private fun select(key: Int) = runBlocking {
    // runCatching keeps SessionCancelledException and other failures as a Result rather than
    // letting them fail runBlocking.
    val selection = async { runCatching { findOrSelectBrowser(Project(), sessionId, UUID.randomUUID()) } }
    // Polls every 50 ms so that the key reaches the shown list.
    while (KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner?.isShowing != true) delay(50)
    Robot().apply { keyPress(key); keyRelease(key) }
    withTimeout(10_000) { selection.await() }
  }

  private suspend fun FrontendBrowserDebugSessionManager.launch(browser: WebBrowser) =
    runCatching { launchSession(Project(), "test", sessionId, browser, null, true) }

  @Test
  fun `selects a browser or cancels`() = runBlocking {
    WebBrowserManager.getInstance().browsers += listOf(browser(BrowserFamily.FIREFOX, "firefox"), chromium)
    assertInstanceOf(SessionCancelledException::class.java, select(KeyEvent.VK_ESCAPE).exceptionOrNull())
    // ListPopupImpl preselects index 0, so Enter takes the first listed browser, which must be
    // chromium, not Firefox.
    assertEquals(chromium, select(KeyEvent.VK_ENTER).getOrThrow())
    assertEquals(WebBrowserId(chromium.id), BackendRunConfigurationApi.browserIds[sessionId])
    // No key is pressed, so with the saved id the call must return without showing a popup.
    assertEquals(chromium, withTimeout(5_000) { findOrSelectBrowser(Project(), sessionId, chromium.id) })
  }

  @Test
  fun `launches the browser and stops it`() = runBlocking {
    val manager = FrontendBrowserDebugSessionManager(this)
    val address = URI(manager.launch(chromium).getOrThrow().webSocketUrl)
    // The port is whatever chromium picked for port 0, so only the scheme and host are checked.
    assertEquals("ws://127.0.0.1", "${address.scheme}://${address.host}")
    Socket("127.0.0.1", address.port).close()
    // A second launch with the same session id fails while the first one is still running.
    assertInstanceOf(IllegalStateException::class.java, manager.launch(chromium).exceptionOrNull())

    manager.stopSession(sessionId)
    // A refused connection shows that stopping the session also ended the browser process.
    assertInstanceOf(ConnectException::class.java, runCatching { Socket("127.0.0.1", address.port) }.exceptionOrNull())
    manager.stopSession(sessionId)
  }

  @Test
  fun `fails to launch and leaves no session behind`() = runBlocking {
    val manager = FrontendBrowserDebugSessionManager(this)
    // Neither launcher accepts it: one needs the CHROME family, the other the path "silent".
    val unsupported = manager.launch(browser(BrowserFamily.FIREFOX, "firefox")).exceptionOrNull()
    assertEquals("No matching browser launcher found for the selected browser", assertInstanceOf(FailedToStartSessionException::class.java, unsupported).message)
    // Run twice to show that a failed launch leaves nothing behind that blocks the same session
    // id.
    repeat(2) {
      val silent = manager.launch(browser(BrowserFamily.CHROME, "silent")).exceptionOrNull()
      assertEquals("Browser session ended without establishing a connection", assertInstanceOf(IllegalStateException::class.java, silent).message)
    }
  }

  companion object {
    init {
      // Listed before ChromeBrowserLauncher, which also accepts the Chrome-family "silent"
      // browser; the expected message needs this launcher to be picked.
      BrowserLauncher.EP.extensionList += object : BrowserLauncher {
        override fun isSupported(browser: WebBrowser) = browser.path == "silent"

        // Returns without calling onConnected, so no connection is ever made.
        override suspend fun runBrowserSession(project: Project, runConfigurationId: String, xDebugSessionId: XDebugSessionId,
          browser: WebBrowser, url: String?, useTemporaryUserDataDir: Boolean, onConnected: suspend (CdpTransport) -> Unit) {}
      }
      BrowserLauncher.EP.extensionList += ChromeBrowserLauncher()
    }
  }
}
