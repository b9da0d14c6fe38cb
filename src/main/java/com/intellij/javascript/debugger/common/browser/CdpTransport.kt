/*
 * Holds the DevTools WebSocket URL read from the browser's output.
 */
package com.intellij.javascript.debugger.common.browser

data class CdpTransport(val webSocketUrl: String)
