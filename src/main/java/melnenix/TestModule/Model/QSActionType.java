/*
 * Ties each scenario action kind to the traffic direction it is measured by, fixed per constant
 * and read through getDirection.
 */
package melnenix.TestModule.Model;

/**
 * Kind of a scenario action. direction is the traffic the action is measured by.
 */
public enum QSActionType {
    /**
     * Only the two upload kinds are measured by sent traffic; interactive kinds such as call,
     * ping, sms and wait count both directions, and the fetching kinds count received bytes.
     */
    request(QSTrafficDirection.download),
    call(QSTrafficDirection.both),
    download(QSTrafficDirection.download),
    latency(QSTrafficDirection.both),
    ping(QSTrafficDirection.both),
    sms(QSTrafficDirection.both),
    stream(QSTrafficDirection.download),
    wait(QSTrafficDirection.both),
    uploadGenerated(QSTrafficDirection.upload),
    uploadEmbedded(QSTrafficDirection.upload),
    web(QSTrafficDirection.download),
    youtube(QSTrafficDirection.download),
    streaming(QSTrafficDirection.download),
    tvLive(QSTrafficDirection.download),
    audioLive(QSTrafficDirection.download),
    twitterPost(QSTrafficDirection.both);

    private final QSTrafficDirection direction;

    QSActionType(QSTrafficDirection direction) {
        this.direction = direction;
    }

    public QSTrafficDirection getDirection() {
        return direction;
    }
}
