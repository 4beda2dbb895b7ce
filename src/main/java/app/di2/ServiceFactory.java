/*
 * Supplies an IssueOpenManager by handing a provided IssueOpener to issueOpenManager on the stored
 * ServiceComponent. get fetches the IssueOpener, forwards it through provideService and returns
 * the component's result after checkNotNullFromProvides, which throws NullPointerException on
 * null. Both presenter factories in this package take a provider of IssueOpenManager, the type
 * this factory produces.
 */
package app.di2;

import app.issueopen.IssueOpenManager;
import app.issueopen.IssueOpener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ServiceFactory implements Factory<IssueOpenManager> {
    private final ServiceComponent serviceComponent;

    private final Provider<IssueOpener> issueOpener;

    public ServiceFactory(ServiceComponent serviceComponent, Provider<IssueOpener> issueOpener) {
        this.serviceComponent = serviceComponent;
        this.issueOpener = issueOpener;
    }

    public static ServiceFactory create(
            ServiceComponent serviceComponent, Provider<IssueOpener> issueOpener) {
        return new ServiceFactory(serviceComponent, issueOpener);
    }

    public static IssueOpenManager provideService(
            ServiceComponent instance, IssueOpener issueOpener) {
        return Preconditions.checkNotNullFromProvides(instance.issueOpenManager(issueOpener));
    }

    @Override
    public IssueOpenManager get() {
        return provideService(serviceComponent, issueOpener.get());
    }
}
