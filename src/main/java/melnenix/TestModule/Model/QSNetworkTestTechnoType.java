package melnenix.TestModule.Model;

/**
 * How the network technos seen during a test combine: one techno, one family, or several families
 * (isho).
 */
public enum QSNetworkTestTechnoType {
    unhandled,
    notAvailable,
    singleTechno,
    singleFamily,
    isho
}
