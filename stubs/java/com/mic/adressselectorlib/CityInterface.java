package com.mic.adressselectorlib;

/** Stand-in for the address selector library (not served here): one pickable place of a level. */
public interface CityInterface {
    String getCityName();

    String getCityId();
}
