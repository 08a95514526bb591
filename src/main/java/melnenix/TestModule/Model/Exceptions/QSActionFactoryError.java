package melnenix.TestModule.Model.Exceptions;

/**
 * Why an action could not be built from its factory.
 */
public enum QSActionFactoryError {
    noConfigurationFound,
    unreadableConfiguration
}
