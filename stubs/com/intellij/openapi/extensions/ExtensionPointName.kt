// Stand-in for the IDE platform's extension point.
package com.intellij.openapi.extensions

class ExtensionPointName<T : Any>(name: String) {
  /**
   * Mutable, filled by code and ignores the name here; the platform's extensionList is read-only.
   */
  val extensionList = mutableListOf<T>()
}
