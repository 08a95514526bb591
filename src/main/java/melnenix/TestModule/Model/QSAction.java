package melnenix.TestModule.Model;

/**
 * One runnable step of a scenario, built by QSActionFactory.generateAction from the configuration
 * that fits the network. timeout and waitDuration are in seconds. No tester here takes screenshots,
 * so screenshoot reads null.
 */
public class QSAction {
    private final long idConfig;
    private final QSActionType type;
    private final String resource;
    private final long timeout;
    private final long waitDuration;
    private final boolean endlessMode;
    private final Object extra;
    private String screenshoot;

    public QSAction(long idConfig, QSActionType type, String resource, long timeout, long waitDuration, boolean endlessMode, Object extra) {
        this.idConfig = idConfig;
        this.type = type;
        this.resource = resource;
        this.timeout = timeout;
        this.waitDuration = waitDuration;
        this.endlessMode = endlessMode;
        this.extra = extra;
    }

    public long getIdConfig() {
        return idConfig;
    }

    public QSActionType getType() {
        return type;
    }

    public String getResource() {
        return resource;
    }

    public long getTimeout() {
        return timeout;
    }

    public long getWaitDuration() {
        return waitDuration;
    }

    public boolean isEndlessMode() {
        return endlessMode;
    }

    public Object getExtra() {
        return extra;
    }

    public String getScreenshoot() {
        return screenshoot;
    }
}
