/* Stand-in for the customprogress library (not served by any registry here): the loader styles the app uses. */
package com.fevziomurtekin.customprogress;

public enum Type {
    SPINNER
}
