// Stand-in (stubs/) for the anko library's doAsync: runs a block on a background thread.
package org.jetbrains.anko

import android.util.Log
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

private val asyncExecutor: ExecutorService = Executors.newCachedThreadPool { runnable ->
    Thread(runnable, "anko-async").apply { isDaemon = true }
}

fun <T> T.doAsync(task: T.() -> Unit): Future<Unit> {
    val receiver = this
    return asyncExecutor.submit<Unit> {
        try {
            receiver.task()
        } catch (e: Throwable) {
            Log.e("doAsync", "Background task failed", e)
            throw e
        }
    }
}
