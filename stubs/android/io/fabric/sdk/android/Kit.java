package io.fabric.sdk.android;

/**
 * Stand-in for Fabric (not the real library): a kit handed to {@link Fabric#with}; it has no
 * behaviour of its own.
 */
public abstract class Kit {
}
