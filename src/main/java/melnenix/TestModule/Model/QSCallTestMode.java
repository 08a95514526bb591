package melnenix.TestModule.Model;

/**
 * How a call action is run: a call placed by the framework, a call through the dialer, or a text
 * message instead of a call.
 */
public enum QSCallTestMode {
    standard,
    dialer,
    sms
}
