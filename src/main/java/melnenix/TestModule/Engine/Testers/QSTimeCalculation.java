package melnenix.TestModule.Engine.Testers;

/**
 * How the runner turns a tester's result into the test's elapsed time: from initialization to the
 * end of the test (defaultTime), or the tester's own "time" value (specificTime).
 */
public enum QSTimeCalculation {
    defaultTime,
    specificTime
}
