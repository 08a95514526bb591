package qosi.fr.usingqosiframework.base;

/**
 * Base of the app's navigator, whose screen changes are static methods.
 */
public abstract class BaseNavigator {
}
