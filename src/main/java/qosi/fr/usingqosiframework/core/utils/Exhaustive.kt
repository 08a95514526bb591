package qosi.fr.usingqosiframework.core.utils

/**
 * Makes a `when` over a sealed type an expression, so that the compiler checks that it covers
 * every case.
 */
val <T> T.exhaustive: T
    get() = this
