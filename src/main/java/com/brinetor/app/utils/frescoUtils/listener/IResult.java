package com.brinetor.app.utils.frescoUtils.listener;

/**
 * @param <T> return by callback.
 */
public interface IResult<T> {
    /**
     * Called once the result is ready, with the value the callback was created for.
     */
    void onResult(T t);
}
