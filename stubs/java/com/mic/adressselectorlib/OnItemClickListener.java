package com.mic.adressselectorlib;

/** Stand-in for the address selector library (not served here): told of each pick and its tab. */
public interface OnItemClickListener {
    void itemClick(AddressSelector selector, CityInterface city, int tabPosition);
}
