/*
 * Base type for an operation kept in the OPERATIONS table. Subclasses define the remote call and
 * what happens once the operation is confirmed. This class carries the persisted fields: path,
 * status-check id, row id, attempt count and response code. Equality compares row ids only.
 */
package ru.yandex.blackwolf.operation;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.RemoteResponse;
import ru.yandex.blackwolf.remote.exceptions.PermanentException;
import ru.yandex.blackwolf.remote.exceptions.TemporaryException;

public abstract class Operation2
{
    private final String path;
    private String statusCheckId;
    /**
     * Row id in the OPERATIONS table. It stays 0 until saveOperation stores the inserted id, and
     * toContentValues writes an explicit _id only when it is non-zero.
     */
    private long id;
    private int attempts;
    private int responseCode;

    public Operation2()
    {
        // Leaves path null; such operations are stored with a NULL path column.
        this(null);
    }

    public Operation2(String path)
    {
        this.path = path;
    }

    public abstract RemoteResponse fetchRemote(RemoteRepo provider)
            throws TemporaryException, PermanentException;
    
    public abstract void onSent(EventSink eventSink);

    
    public String getStatusCheckId()
    {
        return statusCheckId;
    }

    public void setAttempts(int attempts)
    {
        this.attempts = attempts;
    }

    void setId(long id)
    {
        this.id = id;
    }

    public void setStatusCheckId(String statusCheckId)
    {
        this.statusCheckId = statusCheckId;
    }

    long getId()
    {
        return id;
    }

    public void setResponseCode(int responseCode) { this.responseCode = responseCode; }

    public String getPath()
    {
        return path;
    }

    public int getAttempts()
    {
        return attempts;
    }

    public int getResponseCode() { return responseCode; }

    @Override
    public boolean equals(Object o)
    {
        if (o == null) return false;
        if (o == this) return true;

        // Only row ids are compared, so two unsaved operations, each with id 0, are equal.
        return ((Operation2) o).id == id;
    }

    @Override
    public String toString()
    {
        return "Operation { id = " + id + ", class = " + getClass() + "}";
    }    
}
