package com.soldetra.feature.home.impl.data;

/**
 * Declares no methods and serves only as a type.
 */
public interface HomeDataSource {
}
