/*
 * Wraps ServiceComponent.contentPresenter as a Dagger Factory. Six raw providers are stored at
 * construction. get() draws one value from each, casts it to the matching parameter type and
 * passes all six to the static provide, which calls the component and rejects a null result.
 * Nothing is cached, so every get() resolves all six inputs again and makes a new call to
 * contentPresenter.
 */
package app.di2;

import android.content.Context;
import app.datamanager.DataManager;
import app.content.ContentRepository;
import helper.PreferencesHelper;
import helper.ClientSettingsHelper;
import app.content.DateUtils;
import app.presenter.ContentPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the ContentPresenter from the service component. One of its inputs is a
 * ContentRepository, so asking for a presenter also resolves a repository through screenProvider.
 */
public final class ContentPresenterProvider implements Factory {
    private final ServiceComponent component;
    private final Provider contextProvider;
    /**
     * hostProvider yields the DataManager, gatewayProvider the PreferencesHelper, routerProvider
     * the ClientSettingsHelper and sessionProvider the DateUtils.
     */
    private final Provider hostProvider;
    private final Provider gatewayProvider;
    private final Provider routerProvider;
    private final Provider sessionProvider;
    /**
     * Yields the ContentRepository, the last argument to contentPresenter.
     */
    private final Provider screenProvider;

    /**
     * All six providers share one declared type, so the argument order alone decides which value
     * each field yields. The casts in get() are where a wrong order surfaces.
     */
    public ContentPresenterProvider(ServiceComponent component, Provider contextProvider, Provider hostProvider, Provider gatewayProvider, Provider routerProvider, Provider sessionProvider, Provider screenProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
        this.hostProvider = hostProvider;
        this.gatewayProvider = gatewayProvider;
        this.routerProvider = routerProvider;
        this.sessionProvider = sessionProvider;
        this.screenProvider = screenProvider;
    }

    /**
     * Takes the same argument order as the constructor, and adds nothing beyond the new instance.
     */
    public static ContentPresenterProvider create(ServiceComponent component, Provider contextProvider, Provider hostProvider, Provider gatewayProvider, Provider routerProvider, Provider sessionProvider, Provider screenProvider) {
        return new ContentPresenterProvider(component, contextProvider, hostProvider, gatewayProvider, routerProvider, sessionProvider, screenProvider);
    }

    /**
     * Can be used without a factory instance when all six values are already resolved; get() is
     * the path that resolves them first.
     */
    public static ContentPresenter provide(ServiceComponent instance, Context context, DataManager host, PreferencesHelper gateway, ClientSettingsHelper router, DateUtils session, ContentRepository screen) {
        // Throws NullPointerException if contentPresenter returns null.
        ContentPresenter presenter = Preconditions.checkNotNullFromProvides(instance.contentPresenter(context, host, gateway, router, session, screen));
        return presenter;
    }

    @Override
    public ContentPresenter get() {
        // The order here must match the contentPresenter parameters: Context, DataManager,
        // PreferencesHelper, ClientSettingsHelper, DateUtils, ContentRepository. Providers are
        // asked in that order, left to right.
        return provide(
                component,
                (Context)contextProvider.get(),
                (DataManager)hostProvider.get(),
                (PreferencesHelper)gatewayProvider.get(),
                (ClientSettingsHelper)routerProvider.get(),
                (DateUtils)sessionProvider.get(),
                (ContentRepository)screenProvider.get()
                );
    }
}
