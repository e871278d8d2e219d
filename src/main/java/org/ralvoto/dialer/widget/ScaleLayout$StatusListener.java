package org.ralvoto.dialer.widget;

public interface ScaleLayout$StatusListener {
    /** {@link ScaleLayout}'s status has changed. */
    void statusChanged(ScaleLayout$Status status);
    void statusStartChange(ScaleLayout$Status preStatus, ScaleLayout$Status currentStatus);
}
