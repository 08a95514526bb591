/*
 * Callback fired when an AsyncImageView has its logo or its download ends.
 */
package qosi.fr.usingqosiframework.qosbee;

public interface OnDownloadCompleted {
    void downloadCompleted();
}
