// Stand-in for Fabric Kit: a kit Fabric starts.
package io.fabric.sdk.android;

/**
 * Declares none of Fabric's abstract kit methods.
 */
public abstract class Kit<Result> {
}
