/*
 * Returns shared debugger message texts by key; an unknown key throws MissingResourceException.
 */
package com.intellij.javascript.debugger.common

import java.util.ResourceBundle

object JavascriptDebuggerSharedBundle {
  private val bundle = ResourceBundle.getBundle("messages.JavascriptDebuggerSharedBundle")

  fun message(key: String) = bundle.getString(key)
}
