package com.google.android.gms.tasks;

/**
 * Stand-in for Play services tasks (not the real library): an already finished task holding
 * either its result or the exception it failed with.
 */
public class Task<T> {

    private final T result;
    private final Exception failure;

    public Task(T result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    /** Throws the failure when it is an X; any other failure is wrapped in IllegalStateException. */
    public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
        if (failure != null) {
            if (exceptionType.isInstance(failure)) {
                throw exceptionType.cast(failure);
            }
            throw new IllegalStateException(failure);
        }
        return result;
    }
}
