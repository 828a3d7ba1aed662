package com.brilavan.framework.iap;

/** The outcome of a failed purchase. */
public class IabResult {
}
