package melnenix.TestModule.Model;

/**
 * Kind of a scenario. The scenario table stores name().
 */
public enum QSScenarioType {
    standard,
    drive,
    monitoring
}
