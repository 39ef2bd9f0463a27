/*
 * Lets optional hook functions replace RxJava schedulers. initScheduler builds a scheduler from a
 * Callable, through initHandler when one is set and otherwise by calling the Callable directly.
 * onScheduler passes a scheduler through onHandler, or returns it unchanged when no hook is set.
 * Each hook is read once into a local, so a concurrent change cannot swap it between the null
 * check and the call.
 */
package app.schedule;

import java.util.concurrent.Callable;

import io.reactivex.exceptions.Exceptions;

import io.reactivex.Scheduler;

import io.reactivex.functions.Function;

public final class SchedulerPlugins
{
    private static volatile Function<Callable<Scheduler>, Scheduler> initHandler;
    private static volatile Function<Scheduler, Scheduler> onHandler;

    /**
     * Exceptions.propagate rethrows RuntimeException and Error as they are and wraps checked
     * exceptions in a RuntimeException, so callers need no throws clause.
     */
    static <T, R> R applyHandler(final Function<T, R> fc, final T n) {
        try {
            return fc.apply(n);
        }
        catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }
    
    /**
     * A hook that returns null is rejected with NullPointerException, so callers never receive a
     * null scheduler.
     */
    static Scheduler applyInitHandler(final Function<Callable<Scheduler>, Scheduler> fc, final Callable<Scheduler> n) {
        final Scheduler r = applyHandler(fc, n);
        if (r == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return r;
    }
    
    /**
     * The NullPointerException thrown inside the try is caught and passed through propagate, which
     * rethrows it unchanged.
     */
    static Scheduler callDefault(final Callable<Scheduler> c) {
        try {
            final Scheduler r = c.call();
            if (r == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return r;
        }
        catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }
    
    public static Scheduler initScheduler(final Callable<Scheduler> c) {
        if (c == null) {
            throw new NullPointerException("scheduler == null");
        }
        final Function<Callable<Scheduler>, Scheduler> f = SchedulerPlugins.initHandler;
        if (f == null) {
            return callDefault(c);
        }
        return applyInitHandler(f, c);
    }
    
    /**
     * A null argument throws before any hook runs. With no hook set, the same instance is
     * returned.
     */
    public static Scheduler onScheduler(final Scheduler scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        final Function<Scheduler, Scheduler> f = SchedulerPlugins.onHandler;
        if (f == null) {
            return scheduler;
        }
        return applyHandler(f, scheduler);
    }
}
