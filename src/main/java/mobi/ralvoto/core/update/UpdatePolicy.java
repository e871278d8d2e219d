package mobi.ralvoto.core.update;

import android.content.Context;

import mobi.ralvoto.core.model.LicenceStatus;

public interface UpdatePolicy {
    void attachContext(Context context);

    public void start();

    public void pause();

    public void stop();

    void dispatch(LicenceStatus status);

    public void release();

    public void reset();
}
