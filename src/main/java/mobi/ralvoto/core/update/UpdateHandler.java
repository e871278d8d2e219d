package mobi.ralvoto.core.update;

import android.content.Context;

import mobi.ralvoto.core.model.LicenceStatus;

public interface UpdateHandler {
    void attachContext(Context context);

    void execute();

    void handleValid(LicenceStatus status);

    void handleInvalid(LicenceStatus status);

    void handleBroken(LicenceStatus status);

    void handleError(LicenceStatus status);
}
