// Stand-in of the Tapjoy SDK: a placement whose content comes from Tapjoy's test controls.
package com.tapjoy;

public class TJPlacement {

    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private boolean contentAvailable;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void setVideoListener(TJPlacementVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public boolean isContentAvailable() {
        return contentAvailable;
    }

    /**
     * Answers at once on the caller's thread and never sends onContentReady, unlike the Tapjoy
     * SDK, which requests content over the network.
     */
    public void requestContent() {
        if (Tapjoy.failNextRequest) {
            Tapjoy.failNextRequest = false;
            listener.onRequestFailure(this, new TJError(204, "No fill for placement " + name));
            return;
        }
        contentAvailable = !Tapjoy.noContentOnNextRequest;
        Tapjoy.noContentOnNextRequest = false;
        listener.onRequestSuccess(this);
    }

    public void showContent() {
        if (!contentAvailable) {
            return;
        }
        contentAvailable = false;
        listener.onContentShow(this);
        if (Tapjoy.clickOnShow) {
            listener.onClick(this);
        }
        if (videoListener != null) {
            videoListener.onVideoStart(this);
            videoListener.onVideoComplete(this);
        }
        listener.onContentDismiss(this);
    }
}
