package com.evrerel.universalapp.base.http2extension;

/**
 * Base of the bus events that carry a request's result: its data, its {@link Status} and the
 * {@link BaseRequestTag} of the request.
 *
 * @param <T> type of the data
 */
public class Result<T> {

    private T data;
    private Status status;
    private BaseRequestTag tag;

    public Result(T data, Status status, BaseRequestTag tag) {
        this.data = data;
        this.status = status;
        this.tag = tag;
    }

    public T getData() {
        return data;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public BaseRequestTag getTag() {
        return tag;
    }
}
