package com.evsabex.ismartandroid2.camera;

/**
 * The camera held by iSmartApplication.
 */
public abstract class AbstractCamera {
}
