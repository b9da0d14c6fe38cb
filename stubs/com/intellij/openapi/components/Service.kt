// Stand-in for the IDE platform's service annotation.
package com.intellij.openapi.components

annotation class Service(val value: Level) {
  /**
   * Only PROJECT here; the platform's Service.Level also has APP.
   */
  enum class Level { PROJECT }
}
