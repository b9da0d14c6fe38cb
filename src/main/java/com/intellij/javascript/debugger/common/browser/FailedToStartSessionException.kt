/*
 * Thrown when no launcher matches or the browser exits before listening.
 */
package com.intellij.javascript.debugger.common.browser

class FailedToStartSessionException(message: String) : Exception(message)
