/*
 * Supplies a Session that session on a ServiceComponent builds from a SessionKey, a DataManager
 * and a DateUtils. get pulls one value from each provider, in that order, and passes them with the
 * component to provideSession. That method returns the component's result once it is confirmed not
 * to be null. Every get call repeats the lookups and the session call, so whether callers share
 * one Session rests with the component.
 */
package app.di2;

import app.content.DateUtils;
import app.content.Session;
import app.datamanager.DataManager;
import app.session.SessionKey;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SessionFactory implements Factory<Session> {
    private final ServiceComponent serviceComponent;

    private final Provider<SessionKey> sessionKey;

    private final Provider<DataManager> dataManager;

    private final Provider<DateUtils> dateUtils;

    public SessionFactory(
            ServiceComponent serviceComponent,
            Provider<SessionKey> sessionKey,
            Provider<DataManager> dataManager,
            Provider<DateUtils> dateUtils) {

        this.serviceComponent = serviceComponent;
        this.sessionKey = sessionKey;
        this.dataManager = dataManager;
        this.dateUtils = dateUtils;
    }

    public static SessionFactory create(
            ServiceComponent serviceComponent,
            Provider<SessionKey> sessionKey,
            Provider<DataManager> dataManager,
            Provider<DateUtils> dateUtils) {

        return new SessionFactory(serviceComponent, sessionKey, dataManager, dateUtils);
    }

    public static Session provideSession(
            ServiceComponent instance, SessionKey sessionKey, DataManager dataManager, DateUtils dateUtils) {

        // A null Session from the component throws NullPointerException here rather than reaching
        // the caller.
        return Preconditions.checkNotNullFromProvides(instance.session(sessionKey, dataManager, dateUtils));
    }

    @Override
    public Session get() {
        return provideSession(serviceComponent, sessionKey.get(), dataManager.get(), dateUtils.get());
    }
}
