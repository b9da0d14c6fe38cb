// Stand-in for the IDE platform's popup listener.
package com.intellij.openapi.ui.popup

interface JBPopupListener {
  fun onClosed(event: LightweightWindowEvent)
}
