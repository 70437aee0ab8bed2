package com.dorderix.app.network.response;

/**
 * Body of the e-mail check answer: its arrival (a 2xx) is what the caller acts on, no field is read.
 */
public class EmailCheckResponse {
}
