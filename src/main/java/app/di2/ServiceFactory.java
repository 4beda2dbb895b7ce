package app.di2;

import app.issueopen.IssueOpenManager;
import app.issueopen.IssueOpener;

/**
 * Supplies the IssueOpenManager built by ServiceComponent.issueOpenManager. Each get() resolves
 * the IssueOpener and calls issueOpenManager again, keeping nothing between calls.
 */
public final class ServiceFactory implements m8.b_2<IssueOpenManager> {
    private final ServiceComponent serviceComponent;

    private final t9.a_2<IssueOpener> issueOpener;

    public ServiceFactory(ServiceComponent serviceComponent, t9.a_2<IssueOpener> issueOpener) {
        this.serviceComponent = serviceComponent;
        this.issueOpener = issueOpener;
    }

    public static ServiceFactory create(
            ServiceComponent serviceComponent, t9.a_2<IssueOpener> issueOpener) {
        return new ServiceFactory(serviceComponent, issueOpener);
    }

    public static IssueOpenManager provideService(
            ServiceComponent instance, IssueOpener issueOpener) {
        return m8.d_2.d(instance.issueOpenManager(issueOpener));
    }

    @Override
    public IssueOpenManager get() {
        return provideService(serviceComponent, issueOpener.get());
    }
}
