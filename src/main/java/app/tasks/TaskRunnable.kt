/*
 * Runs one of three actions, chosen by kind, with primary and secondary holding that action's two
 * inputs. Kind 0 runs a Runnable and then completes the completer's task with no result. Kind 1
 * calls a Callable and hands its result or exception to a TaskCompletionSource. Any other kind
 * reports an ad impression to a native ad's callback. Each cast throws ClassCastException if the
 * inputs don't match the kind.
 */
package app.tasks

import app.futures.BaseFuture
import com.google.android.gms.tasks.TaskCompletionSource
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import java.util.concurrent.Callable

class TaskRunnable(
    val kind: Int,
    val primary: Any?,
    val secondary: Any?
) : Runnable {

    override fun run() {
        when (kind) {
            KIND_EXECUTE -> {
                val runnable = primary as Runnable
                val completer = secondary as Task.Completer
                // If the runnable throws, the error goes to the completer instead of leaving run.
                try {
                    runnable.run()
                    val task = (completer as Task.DefaultCompleter).task
                    // Completes the task with an empty result, then notifies its listeners.
                    if (BaseFuture.stateUpdater.compareAndSet(task, null, BaseFuture.completedMarker)) {
                        BaseFuture.finish(task)
                    }
                } catch (error: Exception) {
                    (completer as Task.DefaultCompleter).onError(error)
                }
            }

            KIND_SUBMIT -> {
                @Suppress("UNCHECKED_CAST")
                val taskSource = primary as TaskCompletionSource<Any?>
                @Suppress("UNCHECKED_CAST")
                val callable = secondary as Callable<Any?>
                try {
                    taskSource.setResult(callable.call())
                } catch (error: Exception) {
                    taskSource.setException(error)
                    // The exception is first recorded on the task and then rethrown wrapped, so
                    // the executing thread sees the failure too.
                    throw RuntimeException(error)
                }
            }

            else -> {
                // This branch catches every kind other than 0 and 1, not only a dedicated ad kind.
                val nativeAd = primary as LevelPlayNativeAd
                val adInfo = secondary as AdInfo
                val nativeAdCallback = nativeAd.c
                // No impression is reported when the ad has no callback set.
                if (nativeAdCallback != null) {
                    nativeAdCallback.onAdImpression(nativeAd, adInfo)
                }
            }
        }
    }

    private companion object {
        private const val KIND_EXECUTE = 0
        private const val KIND_SUBMIT = 1
    }
}
