package com.solderex.ftrfx.home.models.response;

/**
 * Empty response body.
 */
public class EmptyResponse {
}
