/*
 * Wraps a browser UUID; equality compares only that UUID.
 */
package com.intellij.javascript.debugger.common.browser

import java.util.UUID

data class WebBrowserId(val id: UUID)
