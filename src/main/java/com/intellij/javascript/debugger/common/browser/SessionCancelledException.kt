/*
 * Reports a dismissed browser selection, as pressing Escape does in the test.
 */
package com.intellij.javascript.debugger.common.browser

class SessionCancelledException(message: String) : Exception(message)
