// Stand-in for the IDE platform's browser families.
package com.intellij.ide.browsers

enum class BrowserFamily { CHROME, FIREFOX }
