package melnenix.TestModule.Model;

/**
 * How a value behaved over a test: seen once with one value, switched between values, or never seen.
 */
public enum QSSwitchableType {
    switched,
    once,
    none
}
