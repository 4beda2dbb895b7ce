package app.di2;

import android.content.Context;

import app.content.DeviceHelper;
import app.content.ViewData;
import app.datamanager.DataManager;
import helper.AssetsHelper;
import helper.LoginHelper;
import helper.PreferencesHelper;

/**
 * Supplies the ViewData built by ServiceComponent.viewData from a Context and five collaborators.
 * Each get() resolves all six holders and calls viewData again, and no instance is kept.
 */
public final class ViewDataFactory implements m8.b_2<ViewData> {
    private final ServiceComponent serviceComponent;

    private final t9.a_2<Context> context;

    private final t9.a_2<DataManager> dataManager;

    private final t9.a_2<DeviceHelper> deviceHelper;

    private final t9.a_2<PreferencesHelper> preferencesHelper;

    private final t9.a_2<AssetsHelper> assetsHelper;

    private final t9.a_2<LoginHelper> loginHelper;

    /**
     * Only stores the holders. None is resolved until get().
     */
    public ViewDataFactory(
            ServiceComponent serviceComponent,
            t9.a_2<Context> context,
            t9.a_2<DataManager> dataManager,
            t9.a_2<DeviceHelper> deviceHelper,
            t9.a_2<PreferencesHelper> preferencesHelper,
            t9.a_2<AssetsHelper> assetsHelper,
            t9.a_2<LoginHelper> loginHelper) {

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
            t9.a_2<Context> context,
            t9.a_2<DataManager> dataManager,
            t9.a_2<DeviceHelper> deviceHelper,
            t9.a_2<PreferencesHelper> preferencesHelper,
            t9.a_2<AssetsHelper> assetsHelper,
            t9.a_2<LoginHelper> loginHelper) {

        return new ViewDataFactory(
                serviceComponent, context, dataManager, deviceHelper, preferencesHelper, assetsHelper, loginHelper);
    }

    /**
     * Static form taking resolved values, callable without a factory instance. The values reach
     * viewData in field order.
     */
    public static ViewData provideViewData(
            ServiceComponent instance,
            Context context,
            DataManager dataManager,
            DeviceHelper deviceHelper,
            PreferencesHelper preferencesHelper,
            AssetsHelper assetsHelper,
            LoginHelper loginHelper) {

        return m8.d_2.d(
                instance.viewData(context, dataManager, deviceHelper, preferencesHelper, assetsHelper, loginHelper));
    }

    /**
     * Arguments resolve left to right: the Context first, LoginHelper last.
     */
    @Override
    public ViewData get() {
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
