/*
 * Runs a Chrome-family browser as a child process, waits for its DevTools listening line and runs
 * onConnected with that address. Nested finally blocks kill and await the process before deleting
 * the temporary profile.
 */
package com.intellij.javascript.debugger.common.browser

import com.intellij.ide.browsers.BrowserFamily
import com.intellij.ide.browsers.WebBrowser
import com.intellij.openapi.project.Project
import com.intellij.platform.debugger.impl.rpc.XDebugSessionId
import kotlinx.coroutines.runInterruptible
import java.nio.file.Files

class ChromeBrowserLauncher : BrowserLauncher {
  override fun isSupported(browser: WebBrowser) = browser.family == BrowserFamily.CHROME

  override suspend fun runBrowserSession(
    project: Project, runConfigurationId: String, xDebugSessionId: XDebugSessionId, browser: WebBrowser,
    url: String?, useTemporaryUserDataDir: Boolean, onConnected: suspend (CdpTransport) -> Unit,
  ) {
    val userDataDir = if (useTemporaryUserDataDir) Files.createTempDirectory("browser-debug") else null
    val command = listOf(browser.path, "--remote-debugging-port=0") + browser.parameters +
                  listOfNotNull(userDataDir?.let { "--user-data-dir=$it" }, url)
    try {
      // Chrome prints that line on stderr, which is why the two streams are merged.
      val process = ProcessBuilder(command).redirectErrorStream(true).start()
      try {
        // runInterruptible lets cancellation interrupt the blocking read; if the output ends
        // before a match, the launch throws.
        val address = runInterruptible {
          process.inputStream.bufferedReader().lineSequence()
            .firstNotNullOfOrNull { it.substringAfter("DevTools listening on ", "").ifEmpty { null } }
        } ?: throw FailedToStartSessionException("${browser.name} exited before listening")
        onConnected(CdpTransport(address))
      }
      finally {
        process.destroy()
        process.waitFor()
      }
    }
    finally {
      userDataDir?.toFile()?.deleteRecursively()
    }
  }
}
