/*
 * Starts and stops browser debug sessions for a project, one coroutine job per debug session id.
 * launchSession picks a browser launcher, registers a lazy job in the shared sessions map, starts
 * it and suspends until the browser connects, returning the CdpTransport. The job then stays
 * suspended until it is cancelled, which is how stopSession ends it. The job's completion handler
 * removes its map entry and fails any caller still waiting for a connection.
 */
package com.intellij.javascript.debugger.frontend.browser

import com.intellij.ide.browsers.WebBrowser
import com.intellij.javascript.debugger.common.JavascriptDebuggerSharedBundle
import com.intellij.javascript.debugger.common.browser.BrowserLauncher
import com.intellij.javascript.debugger.common.browser.CdpTransport
import com.intellij.javascript.debugger.common.browser.FailedToStartSessionException
import com.intellij.javascript.debugger.common.browser.SessionCancelledException
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.debugger.impl.rpc.XDebugSessionId
import org.jetbrains.annotations.ApiStatus
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch

private val logger = logger<FrontendBrowserDebugSessionManager>()

@ApiStatus.Internal
@Service(Service.Level.PROJECT)
class FrontendBrowserDebugSessionManager(private val cs: CoroutineScope) {
  // Maps each debug session id to its running job. Entries are removed by the job's completion
  // handler or by stopSession.
  private val sessions = ConcurrentHashMap<XDebugSessionId, Job>()

  suspend fun launchSession(
    project: Project,
    runConfigurationId: String,
    xDebugSessionId: XDebugSessionId,
    browser: WebBrowser,
    url: String?,
    useTemporaryUserDataDir: Boolean,
  ): CdpTransport {
    // The first launcher in extension order that supports the browser is used. If none does, the
    // call fails before anything is registered or launched.
    val launcher = BrowserLauncher.EP.extensionList
      .firstOrNull { it.isSupported(browser) }
      ?: throw FailedToStartSessionException(JavascriptDebuggerSharedBundle.message("dialog.message.no.matching.browser.launcher.found.for"))

    // The deferred completes as soon as the browser is connected — not when the session ends.
    // It is completed exceptionally if the session is cancelled before connecting or the session
    // ends before any connection was established.
    val connected = CompletableDeferred<CdpTransport>()

    // `compute` applies the check and the insertion atomically, so that concurrent launches
    // for the same session cannot overwrite each other.
    val sessionJob = sessions.compute(xDebugSessionId) { _, existingJob ->
      if (existingJob != null) {
        // Throwing inside compute leaves the existing mapping untouched and launches no job.
        error("A browser debug session for '$xDebugSessionId' already exists")
      }
      // The job is lazy so it cannot run, complete and call sessions.remove from inside the
      // compute mapping function.
      val job = cs.launch(CoroutineName("BrowserDebugSession [session=$xDebugSessionId]") + Dispatchers.IO, CoroutineStart.LAZY) {
        try {
          launcher.runBrowserSession(project, runConfigurationId, xDebugSessionId, browser, url, useTemporaryUserDataDir) { result ->
            connected.complete(result)
            // This keeps runBrowserSession open after connecting, so the browser session lasts
            // until the job is cancelled.
            awaitCancellation()
          }
        }
        catch (e: CancellationException) {
          connected.completeExceptionally(SessionCancelledException("Browser session was cancelled before a connection was established"))
          throw e
        }
        catch (e: Throwable) {
          // completeExceptionally returns false once connected, so a later failure is only logged
          // and the job ends normally.
          if (!connected.completeExceptionally(e)) {
            logger.info("BrowserDebugSession [session=$xDebugSessionId] ended: ${e.message}")
          }
        }
      }
      job.invokeOnCompletion {
        // The two-argument remove only removes the entry if it still maps to this job, so a newer
        // session under the same id is kept.
        sessions.remove(xDebugSessionId, job)
        // This does nothing if connected already completed, whether with a transport or an error.
        connected.completeExceptionally(
          IllegalStateException("Browser session ended without establishing a connection")
        )
      }
      job
    }
    // Started after compute: its completion handler updates the map.
    sessionJob?.start()

    return try {
      connected.await()
    }
    catch (e: Throwable) {
      // Any failure of await, including the caller's own cancellation, cancels the job so no
      // browser session is left running.
      sessionJob?.cancel(CancellationException("Browser session launch was cancelled or failed"))
      throw e
    }
  }

  suspend fun stopSession(xDebugSessionId: XDebugSessionId) {
    // The entry is removed before cancelling, so a new launch with this id can register while this
    // job shuts down.
    val sessionJob = sessions.remove(xDebugSessionId)
    if (sessionJob == null) {
      logger.warn("Session $xDebugSessionId not found, probably it's already stopped")
      return
    }
    logger.info("Stopping session $xDebugSessionId")
    sessionJob.cancelAndJoin()
    logger.info("Session $xDebugSessionId stopped")
  }
}
