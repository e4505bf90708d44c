package com.soldetra.feature.account.impl.data.profileconfigguide.remotedatasource;

/**
 * Declares no members, so implementing it adds no obligations.
 */
public interface ProfileConfigRemoteDataSource {
}
