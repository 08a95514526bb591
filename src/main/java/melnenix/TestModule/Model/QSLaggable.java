package melnenix.TestModule.Model;

/**
 * A tester that counts playback stalls. lagDuration is in nanoseconds.
 */
public interface QSLaggable {
    int getLagCount();

    long getLagDuration();
}
