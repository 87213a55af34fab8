/*
 * Wraps a deferred call to CampaignService.a that carries the service, a package name and a
 * StopServiceRunnable.
 */
package app.campaign;

import com.my.tracker.campaign.CampaignService;

public final class ServiceCallbackRunnable implements Runnable {
    public final CampaignService service;
    public final String packageName;
    public final Runnable callback;

    /**
     * The callback is stored as a plain Runnable.
     */
    public ServiceCallbackRunnable(CampaignService service, String packageName, StopServiceRunnable callback) {
        this.service = service;
        this.packageName = packageName;
        this.callback = callback;
    }

    @Override
    public void run() {
        CampaignService.a(service, packageName, callback);
    }
}
