// Stand-in for the IDE platform's list popup step.
package com.intellij.openapi.ui.popup.util

import com.intellij.openapi.ui.popup.PopupStep
import javax.swing.Icon

abstract class BaseListPopupStep<T>(val title: String, val values: List<T>) : PopupStep<T> {
  var finalRunnable: Runnable? = null

  /**
   * Abstract here; the platform class gives defaults.
   */
  abstract fun getTextFor(value: T): String

  abstract fun getIconFor(value: T): Icon

  abstract fun onChosen(selectedValue: T, finalChoice: Boolean): PopupStep<*>?

  fun doFinalStep(runnable: Runnable): PopupStep<*> {
    finalRunnable = runnable
    return PopupStep.FINAL_CHOICE
  }
}
