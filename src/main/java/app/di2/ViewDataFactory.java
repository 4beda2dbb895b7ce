/*
 * Supplies a ViewData that viewData on a ServiceComponent builds from a Context, DataManager,
 * DeviceHelper, PreferencesHelper, AssetsHelper and LoginHelper. get draws one value from each of
 * the six providers and passes them, with the component, through provideViewData. That method
 * returns the component's result after a non-null check. Nothing is cached, so each get call
 * repeats the six lookups and the viewData call.
 */
package app.di2;

import android.content.Context;

import app.content.DeviceHelper;
import app.content.ViewData;
import app.datamanager.DataManager;
import helper.AssetsHelper;
import helper.LoginHelper;
import helper.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ViewDataFactory implements Factory<ViewData> {
    private final ServiceComponent serviceComponent;

    private final Provider<Context> context;

    private final Provider<DataManager> dataManager;

    private final Provider<DeviceHelper> deviceHelper;

    private final Provider<PreferencesHelper> preferencesHelper;

    private final Provider<AssetsHelper> assetsHelper;

    private final Provider<LoginHelper> loginHelper;

    /**
     * Arguments are stored as given and nothing is resolved until get, so a provider that fails
     * only shows up then.
     */
    public ViewDataFactory(
            ServiceComponent serviceComponent,
            Provider<Context> context,
            Provider<DataManager> dataManager,
            Provider<DeviceHelper> deviceHelper,
            Provider<PreferencesHelper> preferencesHelper,
            Provider<AssetsHelper> assetsHelper,
            Provider<LoginHelper> loginHelper) {

        this.serviceComponent = serviceComponent;
        this.context = context;
        this.dataManager = dataManager;
        this.deviceHelper = deviceHelper;
        this.preferencesHelper = preferencesHelper;
        this.assetsHelper = assetsHelper;
        this.loginHelper = loginHelper;
    }

    public static ViewDataFactory create(
            ServiceComponent serviceComponent,
            Provider<Context> context,
            Provider<DataManager> dataManager,
            Provider<DeviceHelper> deviceHelper,
            Provider<PreferencesHelper> preferencesHelper,
            Provider<AssetsHelper> assetsHelper,
            Provider<LoginHelper> loginHelper) {

        return new ViewDataFactory(
                serviceComponent, context, dataManager, deviceHelper, preferencesHelper, assetsHelper, loginHelper);
    }

    public static ViewData provideViewData(
            ServiceComponent instance,
            Context context,
            DataManager dataManager,
            DeviceHelper deviceHelper,
            PreferencesHelper preferencesHelper,
            AssetsHelper assetsHelper,
            LoginHelper loginHelper) {

        // The six values are passed in this exact order. A null ViewData from the component makes
        // checkNotNullFromProvides throw NullPointerException.
        return Preconditions.checkNotNullFromProvides(
                instance.viewData(context, dataManager, deviceHelper, preferencesHelper, assetsHelper, loginHelper));
    }

    @Override
    public ViewData get() {
        // The providers are asked left to right, Context first and LoginHelper last. An exception
        // from one stops the rest and skips viewData.
        return provideViewData(
                serviceComponent,
                context.get(),
                dataManager.get(),
                deviceHelper.get(),
                preferencesHelper.get(),
                assetsHelper.get(),
                loginHelper.get());
    }
}
