/*
 * Records the browser chosen for a debug session's run configuration. getInstance takes the first
 * ServiceLoader implementation and throws NoSuchElementException if there is none.
 */
package com.intellij.javascript.debugger.common.rpc

import com.intellij.javascript.debugger.common.browser.WebBrowserId
import com.intellij.platform.debugger.impl.rpc.XDebugSessionId
import java.util.ServiceLoader

interface JSDebuggerRunConfigurationApi {
  suspend fun setBrowserInCurrentRunConfiguration(sessionId: XDebugSessionId, browserId: WebBrowserId)

  companion object {
    fun getInstance() = ServiceLoader.load(JSDebuggerRunConfigurationApi::class.java).first()
  }
}
