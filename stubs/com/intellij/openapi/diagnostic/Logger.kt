// Stand-in for the IDE platform's logger.
package com.intellij.openapi.diagnostic

class Logger(name: String) {
  private val log = java.util.logging.Logger.getLogger(name)

  fun info(message: String) = log.info(message)

  fun warn(message: String) = log.warning(message)
}

/**
 * Omits the platform's '#' logger-name prefix.
 */
inline fun <reified T> logger() = Logger(T::class.java.name)
