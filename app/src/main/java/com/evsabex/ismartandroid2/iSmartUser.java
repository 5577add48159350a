package com.evsabex.ismartandroid2;

/**
 * The logged-in user held by iSmartApplication.
 */
public class iSmartUser {
}
