package app.rx.support;

import functions.ObjectHelper;

import helpers.ExceptionHelper;

import java.util.concurrent.Callable;

import schedulers.Scheduler;

import exceptions.BackpressureException;
import exceptions.ProtocolException;
import exceptions.UndeliverableException;
import exceptions.UnhandledErrorException;

public final class RxUtils {

  /**
   * Runs deferTask and rejects a null result; any throwable from either step is rethrown through
   * ExceptionHelper.wrapOrThrow.
   */
  public static Scheduler callNonNull(Callable<Scheduler> deferTask) {
    try {
      Scheduler scheduler = deferTask.call();
      ObjectHelper.requireNonNull(scheduler, "Scheduler Callable result can't be null");
      return scheduler;
    } catch (Throwable ex) {
      throw ExceptionHelper.wrapOrThrow(ex);
    }
  }

  /**
   * Null becomes a NullPointerException, and types outside the list below are wrapped in
   * UndeliverableException. The error is printed, then handed to the current thread's
   * uncaught-exception handler, which is the thread group when none is set.
   */
  public static void reportError(Throwable error) {
    if (error == null) {
      error =
          new NullPointerException(
              "onError called with null. Null values are generally not allowed in 2.x operators and sources.");
    } else {
      // Errors that are not known bug types are wrapped before being reported
      if (!(error instanceof UnhandledErrorException
          || error instanceof BackpressureException
          || error instanceof IllegalStateException
          || error instanceof NullPointerException
          || error instanceof IllegalArgumentException
          || error instanceof ProtocolException)) {
        error = new UndeliverableException(error);
      }
    }
    error.printStackTrace();
    Thread currentThread = Thread.currentThread();
    currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, error);
  }

  /**
   * Verifies that the provided Runnable is not null.
   *
   * @param run the runnable to verify
   * @throws NullPointerException if {@code run} is {@code null}
   */
  public static void requireRunnable(Runnable run) {
    if (run == null) {
      throw new NullPointerException("run is null");
    }
  }
}
