package com.solderex.ftrfx.registerOrLogin.models;

/**
 * Reply of POST v1/user/fitness. Only its arrival matters to the wizard, so it declares nothing.
 */
public class Update {
}
