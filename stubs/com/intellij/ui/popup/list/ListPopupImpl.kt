// Stand-in for the IDE platform's list popup: a Swing dialog.
package com.intellij.ui.popup.list

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.ui.popup.PopupStep
import com.intellij.openapi.ui.popup.util.BaseListPopupStep
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent
import javax.swing.DefaultListCellRenderer
import javax.swing.JDialog
import javax.swing.JLabel
import javax.swing.JList

@Suppress("UNCHECKED_CAST")
open class ListPopupImpl(project: Project, step: BaseListPopupStep<*>) : JDialog() {
  private val step = step as BaseListPopupStep<Any?>
  private val list = JList(step.values.toTypedArray())
  private val listeners = mutableListOf<JBPopupListener>()

  fun setAdText(text: String) = add(JLabel(text), "South")

  fun addListener(listener: JBPopupListener) = listeners.add(listener)

  fun cancel() = close(false)

  /**
   * Ignores project and centers on the screen; the platform centers the popup in the project's
   * current window.
   */
  fun showCenteredInCurrentWindow(project: Project) {
    list.cellRenderer = object : DefaultListCellRenderer() {
      override fun getListCellRendererComponent(list: JList<*>, value: Any?, index: Int, selected: Boolean, focused: Boolean) =
        super.getListCellRendererComponent(list, step.getTextFor(value), index, selected, focused).also { icon = step.getIconFor(value) }
    }
    list.selectedIndex = 0
    list.addKeyListener(object : KeyAdapter() {
      override fun keyPressed(e: KeyEvent) {
        if (e.keyCode == KeyEvent.VK_ESCAPE) close(false)
        // Only Enter chooses here; the platform's list popup also chooses on a mouse click.
        if (e.keyCode == KeyEvent.VK_ENTER && !list.isSelectionEmpty && step.onChosen(list.selectedValue, true) === PopupStep.FINAL_CHOICE) close(true)
      }
    })
    addWindowListener(object : WindowAdapter() {
      override fun windowClosing(e: WindowEvent) = close(false)
    })
    title = step.title
    add(list)
    pack()
    setLocationRelativeTo(null)
    isVisible = true
  }

  private fun close(ok: Boolean) {
    if (!isDisplayable) return
    dispose()
    listeners.forEach { it.onClosed(LightweightWindowEvent(ok)) }
    if (ok) step.finalRunnable?.run()
  }
}
