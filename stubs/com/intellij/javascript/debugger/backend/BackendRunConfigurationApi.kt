// Stand-in for the IDE backend: keeps each session's browser id.
package com.intellij.javascript.debugger.backend

import com.intellij.javascript.debugger.common.browser.WebBrowserId
import com.intellij.javascript.debugger.common.rpc.JSDebuggerRunConfigurationApi
import com.intellij.platform.debugger.impl.rpc.XDebugSessionId
import java.util.concurrent.ConcurrentHashMap

class BackendRunConfigurationApi : JSDebuggerRunConfigurationApi {
  override suspend fun setBrowserInCurrentRunConfiguration(sessionId: XDebugSessionId, browserId: WebBrowserId) {
    browserIds[sessionId] = browserId
  }

  companion object {
    val browserIds = ConcurrentHashMap<XDebugSessionId, WebBrowserId>()
  }
}
