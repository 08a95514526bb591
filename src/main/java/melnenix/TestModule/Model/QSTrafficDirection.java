package melnenix.TestModule.Model;

/**
 * The traffic an action is measured by: received, sent, or both.
 */
public enum QSTrafficDirection {
    download,
    upload,
    both
}
