/*
 * The two request methods HttpClient.send supports; name() is passed on as the HTTP method string.
 */
package com.pelrovan.com.pelrovan.gen;

public enum HttpMethod {
    GET,
    POST
}
