package org.ralvoto.dialer.widget;

public enum ScaleLayout$Status {
    NORMAL_STATUS,
    SCALE_STATUS;
}
