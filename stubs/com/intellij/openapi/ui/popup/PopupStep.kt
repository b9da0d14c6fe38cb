// Stand-in for the IDE platform's popup step.
package com.intellij.openapi.ui.popup

interface PopupStep<T> {
  companion object {
    /**
     * A non-null object here; in the platform, FINAL_CHOICE is null.
     */
    val FINAL_CHOICE: PopupStep<*> = object : PopupStep<Any> {}
  }
}
