/*
 * Mutable long box holding one timestamp, zero until it is assigned.
 */
package app.lang;

public final class TimestampHolder
{
    public long timestamp;
}
