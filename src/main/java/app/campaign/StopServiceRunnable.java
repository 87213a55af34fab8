/*
 * Defers stopping the held CampaignService so that stopSelf can be passed on as a callback, as
 * ServiceCallbackRunnable does.
 */
package app.campaign;

import com.my.tracker.campaign.CampaignService;

public final class StopServiceRunnable implements Runnable {
    public final CampaignService service;

    public StopServiceRunnable(CampaignService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.stopSelf();
    }
}
