/*
 * Returns frontend message texts by key; an unknown key throws MissingResourceException.
 */
package com.intellij.javascript.debugger.frontend.messages

import java.util.ResourceBundle

object JavascriptDebuggerFrontendBundle {
  private val bundle = ResourceBundle.getBundle("messages.JavascriptDebuggerFrontendBundle")

  fun message(key: String) = bundle.getString(key)
}
