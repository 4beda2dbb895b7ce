package app.di2;

import app.content.DateUtils;
import app.content.Session;
import app.datamanager.DataManager;
import app.session.SessionKey;

/**
 * Supplies the Session built by ServiceComponent.session from a SessionKey, the DataManager and
 * DateUtils. Nothing is cached between calls.
 */
public final class SessionFactory implements m8.b_2<Session> {
    private final ServiceComponent serviceComponent;

    private final t9.a_2<SessionKey> sessionKey;

    private final t9.a_2<DataManager> dataManager;

    private final t9.a_2<DateUtils> dateUtils;

    public SessionFactory(
            ServiceComponent serviceComponent,
            t9.a_2<SessionKey> sessionKey,
            t9.a_2<DataManager> dataManager,
            t9.a_2<DateUtils> dateUtils) {

        this.serviceComponent = serviceComponent;
        this.sessionKey = sessionKey;
        this.dataManager = dataManager;
        this.dateUtils = dateUtils;
    }

    public static SessionFactory create(
            ServiceComponent serviceComponent,
            t9.a_2<SessionKey> sessionKey,
            t9.a_2<DataManager> dataManager,
            t9.a_2<DateUtils> dateUtils) {

        return new SessionFactory(serviceComponent, sessionKey, dataManager, dateUtils);
    }

    public static Session provideSession(
            ServiceComponent instance, SessionKey sessionKey, DataManager dataManager, DateUtils dateUtils) {

        return m8.d_2.d(instance.session(sessionKey, dataManager, dateUtils));
    }

    /**
     * The SessionKey is resolved before the DataManager and DateUtils on every call.
     */
    @Override
    public Session get() {
        return provideSession(serviceComponent, sessionKey.get(), dataManager.get(), dateUtils.get());
    }
}
