// Stand-in for the IDE platform's popup event.
package com.intellij.openapi.ui.popup

class LightweightWindowEvent(val isOk: Boolean)
