// Stand-in for the IDE platform's debug session id.
package com.intellij.platform.debugger.impl.rpc

data class XDebugSessionId(val id: String)
